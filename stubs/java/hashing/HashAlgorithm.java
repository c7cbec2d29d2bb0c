// Stand-in for RevenueCat's hash algorithm names.
package hashing;

public enum HashAlgorithm {
    SHA256("SHA-256");

    private final String name;

    HashAlgorithm(String name) {
        this.name = name;
    }

    public String algorithmName() {
        return name;
    }
}
