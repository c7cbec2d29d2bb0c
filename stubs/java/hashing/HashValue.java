// Stand-in for RevenueCat's hash value: an algorithm and its hex digest.
package hashing;

public final class HashValue {
    public final HashAlgorithm algorithm;
    public final String hex;

    public HashValue(HashAlgorithm algorithm, String hex) {
        this.algorithm = algorithm;
        this.hex = hex;
    }
}
