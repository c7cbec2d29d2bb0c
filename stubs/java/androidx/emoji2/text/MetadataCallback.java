// Stand-in for AndroidX emoji2's EmojiCompat.MetadataRepoLoaderCallback.
package androidx.emoji2.text;

import data.MetadataRepository;

public interface MetadataCallback {
    void onLoaded(MetadataRepository repository);

    void onFailed(Throwable error);
}
