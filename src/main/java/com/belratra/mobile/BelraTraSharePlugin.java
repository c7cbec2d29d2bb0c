package com.belratra.mobile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.format.DateUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import share.UriGuard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BelraTra share intake. When something is shared to the app, the shared text and files are copied into
 * app-private storage ("share-inbox", one directory per share with a manifest) and JS is notified. JS lists
 * the pending items with getPending and removes them with remove / clearAll / purgeOlderThan.
 *
 *  - The share intent is replaced with a plain launcher intent as soon as it is consumed, so it is not
 *    consumed twice.
 *  - Only images and PDF are accepted; text, file size and file count are capped.
 */
@CapacitorPlugin(name = "BelraTraShare")
public class BelraTraSharePlugin extends Plugin {

  /** Only images and PDF are accepted. */
  public static boolean isSupported(String mime) {
    // mime must be non-null and already lowercased, as store ensures.
    return mime.startsWith("image/") || mime.equals("application/pdf");
  }

  // Hard caps per share: text length, per-file bytes and file count.
  static final int MAX_TEXT_CHARS = 20000;
  /**
   * 25 MiB is 26,214,400 bytes.
   */
  static final long MAX_FILE_BYTES = 25L * 1024 * 1024;
  static final int MAX_FILES = 30;

  private static final String DIR = "share-inbox";
  private static final String MANIFEST = "manifest.json";

  /** Single worker so intake and inbox operations run one at a time. */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  /** Consume the intent the activity was started with, if it is a share. */
  @Override
  public void load() {
    // load runs once, when the plugin is loaded, and picks up a share that cold-started the
    // activity.
    if (getActivity() != null) consume(getActivity().getIntent());
  }

  /** A new share arrives while the app is already running. */
  @Override
  public void handleOnNewIntent(Intent intent) {
    // super is called first so Capacitor's own new-intent handling still runs.
    super.handleOnNewIntent(intent);
    consume(intent);
  }

  private void consume(Intent intent) {
    if (intent == null) return;
    String action = intent.getAction();
    // Any other action, such as VIEW or MAIN, is ignored.
    if (!Intent.ACTION_SEND.equals(action) && !Intent.ACTION_SEND_MULTIPLE.equals(action)) return;
    // An intent relaunched from recents still carries the original share; it must not be stored again.
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) return;
    // The worker reads a copy, since the activity's own intent is replaced right below.
    Intent snapshot = new Intent(intent);
    if (getActivity() != null) {
      // Replace the intent synchronously so a later load cannot consume this share again.
      Intent clean = new Intent(Intent.ACTION_MAIN);
      clean.addCategory(Intent.CATEGORY_LAUNCHER);
      getActivity().setIntent(clean);
    }
    // The blocking file copy runs on the worker, not on the calling thread.
    executor.execute(() -> doConsume(snapshot));
  }

  private void doConsume(Intent intent) {
    try {
      String id = store(intent);
      if (id != null) {
        // Only notify when something was stored.
        JSObject data = new JSObject();
        data.put("id", id);
        // Passing true makes Capacitor retain the event until a listener is added, so a share
        // received at cold start is not lost before JS subscribes.
        notifyListeners("shareReceived", data, true);
      }
    } catch (Exception e) {
      // Never crash the intake; the share is simply not stored.
      Log.w("BelraTraShare", "share intake failed: " + e.getClass().getSimpleName());
    }
  }

  /** List every pending item (manifest + files) for JS. Oldest first. */
  @PluginMethod
  public void getPending(final PluginCall call) {
    // The call is resolved from the worker thread, after any intake queued before it.
    executor.execute(new SharePluginTask(this, call, 0));
  }

  static void runGetPending(BelraTraSharePlugin plugin, PluginCall call) {
    plugin.doGetPending(call);
  }

  static void runClearAll(BelraTraSharePlugin plugin, PluginCall call) {
    plugin.doClearAll(call);
  }

  static int compareByReceivedAt(JSObject a, JSObject b) {
    return Long.compare(a.optLong("receivedAt"), b.optLong("receivedAt"));
  }

  private void doGetPending(PluginCall call) {
    List<JSObject> items = new ArrayList<>();
    File[] entries = root().listFiles();
    if (entries != null) {
      for (File dir : entries) {
        if (!dir.isDirectory()) continue;
        JSObject item = readItem(dir);
        if (item != null) {
          items.add(item);
        } else if (new File(dir, MANIFEST).isFile()) {
          // A manifest that cannot be read marks a corrupt entry -- drop it. A dir with no manifest yet
          // may still be being written and is left alone.
          deleteRecursively(dir);
        }
      }
    }
    // Oldest first so the items come back in the order the user shared them.
    Collections.sort(items, new MultiComparator(0));
    JSONArray out = new JSArray();
    for (JSObject item : items) out.put(item);
    JSObject result = new JSObject();
    result.put("items", out);
    call.resolve(result);
  }

  @PluginMethod
  public void remove(final PluginCall call) {
    final String id = call.getString("id", null);
    executor.execute(() -> doRemove(id, call));
  }

  private void doRemove(String id, PluginCall call) {
    // Guard the id shape so a crafted value cannot escape the inbox root.
    if (id != null && id.matches("[0-9a-fA-F-]{36}")) deleteRecursively(new File(root(), id));
    // This always resolves, whether the id was rejected, absent or nothing was deleted.
    call.resolve();
  }

  /** Wipe the whole inbox. */
  @PluginMethod
  public void clearAll(PluginCall call) {
    executor.execute(new SharePluginTask(this, call, 1));
  }

  private void doClearAll(PluginCall call) {
    // This removes the root itself; the next root() call recreates it.
    deleteRecursively(root());
    call.resolve();
  }

  /** Age-based removal of pending items. Default a week. */
  @PluginMethod
  public void purgeOlderThan(final PluginCall call) {
    final Long maxAgeMs = call.getLong("ms", null);
    executor.execute(() -> doPurgeOlderThan(maxAgeMs, call));
  }

  private void doPurgeOlderThan(Long maxAgeMs, PluginCall call) {
    // The default is 7 days, which is 604,800,000 ms.
    long ms = maxAgeMs != null ? maxAgeMs.longValue() : 7L * 24 * 60 * 60 * 1000;
    // A negative ms puts the cutoff in the future, so every entry is removed.
    long cutoff = System.currentTimeMillis() - ms;
    int removed = 0;
    File[] entries = root().listFiles();
    if (entries != null) {
      for (File dir : entries) {
        File manifest = new File(dir, MANIFEST);
        // Age source: the manifest's receivedAt when readable, else the manifest's or the dir's mtime.
        boolean hasManifest = manifest.isFile();
        // A directory without a manifest uses its own mtime, which only the orphan rule below acts
        // on once it is older than an hour.
        long age = hasManifest ? manifest.lastModified() : dir.lastModified();
        JSONObject item = hasManifest ? readItem(dir) : null;
        if (item != null) age = item.optLong("receivedAt", age);
        // A dir that still has no manifest after an hour is a leftover and goes regardless of the cutoff.
        boolean staleOrphan = !hasManifest && dir.lastModified() < System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS;
        if (age < cutoff || staleOrphan) {
          deleteRecursively(dir);
          removed++;
        }
      }
    }
    JSObject result = new JSObject();
    result.put("removed", removed);
    call.resolve(result);
  }

  /** Read one stored share as the object JS consumes: metadata plus the paths of its copied files.
   * Returns null if the manifest is missing/unreadable. */
  private JSObject readItem(File dir) {
    File manifestFile = new File(dir, MANIFEST);
    if (!manifestFile.isFile()) return null;
    try {
      String raw = new String(Files.readAllBytes(manifestFile.toPath()), StandardCharsets.UTF_8);
      JSONObject manifest = new JSONObject(raw);
      JSObject item = new JSObject();
      item.put("id", dir.getName());
      // A manifest without receivedAt falls back to its mtime, both for sorting and for the age
      // used in purge.
      item.put("receivedAt", manifest.optLong("receivedAt", manifestFile.lastModified()));
      // The isNull check is needed because optString turns a stored JSONObject.NULL into the
      // string "null".
      item.put("text", manifest.isNull("text") ? null : manifest.optString("text", null));
      item.put("subject", manifest.isNull("subject") ? null : manifest.optString("subject", null));
      item.put("error", manifest.isNull("error") ? null : manifest.optString("error", null));
      JSONArray files = new JSArray();
      JSONArray fileEntries = manifest.optJSONArray("files");
      if (fileEntries != null) {
        for (int i = 0; i < fileEntries.length(); i++) {
          // getJSONObject and getString throw on a malformed file entry, so one bad entry makes
          // the whole item unreadable and getPending then deletes its directory.
          JSONObject fileEntry = fileEntries.getJSONObject(i);
          File f = new File(dir, fileEntry.getString("file"));
          if (!f.isFile()) continue; // a missing payload file is simply dropped
          JSObject out = new JSObject();
          out.put("path", f.getAbsolutePath());
          out.put("name", fileEntry.isNull("name") ? null : fileEntry.optString("name", null));
          // An entry without a mime is reported as application/octet-stream.
          out.put("mime", fileEntry.optString("mime", "application/octet-stream"));
          // The size is taken from the file on disk, not from the manifest entry.
          out.put("size", f.length());
          files.put(out);
        }
      }
      item.put("files", files);
      return item;
    } catch (Exception e) {
      return null; // a corrupt/unreadable item is skipped, never crashes the listing
    }
  }

  private File root() {
    File r = new File(getContext().getFilesDir(), DIR);
    // mkdirs on every call ensures listFiles sees an existing directory, even right after
    // clearAll.
    r.mkdirs();
    return r;
  }

  /**
   * Copy one share into app-private storage; returns the stored id, or null if the share carried neither
   * text nor any stream.
   *
   * Supported files are copied as "<index>.<ext>" next to a manifest holding text, subject, file entries and
   * an error code ("too_many", "unsupported", "too_large" or "unreadable") describing what was skipped.
   */
  private String store(Intent intent) throws IOException, JSONException {
    CharSequence rawText = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
    CharSequence rawSubject = intent.getCharSequenceExtra(Intent.EXTRA_SUBJECT);
    String text = rawText != null ? rawText.toString() : null;
    String subject = rawSubject != null ? rawSubject.toString() : null;
    // Hard char caps for text and subject.
    if (text != null && text.length() > MAX_TEXT_CHARS) text = text.substring(0, MAX_TEXT_CHARS);
    if (subject != null && subject.length() > 500) subject = subject.substring(0, 500);

    List<Uri> streams =
        streams(getContext(), intent); // every accepted EXTRA_STREAM the share carried
    // hasExtra is true even when UriGuard rejected every Uri, so the share is still kept and ends
    // up with error "unsupported".
    boolean declaredStreams = hasStreams(intent); // a stream WAS shared, even if no Uri was accepted

    // Keep the share if it carried non-empty text or any stream.
    boolean keeper = (text != null && !text.trim().isEmpty()) || !streams.isEmpty() || declaredStreams;
    if (!keeper) return null;

    String id = UUID.randomUUID().toString();
    File dir = new File(root(), id);
    // mkdirs returns false if the directory already exists; the exception is caught in doConsume
    // and the share is not stored.
    if (!dir.mkdirs()) throw new IllegalStateException("mkdirs");

    JSONArray files =
        new JSONArray(); // ordered manifest entries parallel to dir/<index> payloads
    ContentResolver resolver = getContext().getContentResolver();
    String error = null;
    // Only Uris that passed UriGuard count towards MAX_FILES.
    if (streams.size() > MAX_FILES) {
      // Over the count cap the share's files are refused as a whole; none is copied.
      error = "too_many";
    } else {
    for (Uri uri : streams) {
      String raw = resolver.getType(uri);
      // Lowercasing with Locale.ROOT lets "Image/PNG" match isSupported regardless of the device
      // locale.
      String mime = (raw != null ? raw : "application/octet-stream").toLowerCase(Locale.ROOT);
      if (!isSupported(mime)) {
        error = "unsupported";
        continue;
      }
      // Declared size first (cheap); an undeclared size (-1) falls through to the counting copy.
      long declared = declaredSize(resolver, uri);
      // An undeclared size of -1 passes this check, and copy enforces the cap instead.
      if (declared > MAX_FILE_BYTES) {
        error = "too_large";
        continue;
      }
      String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
      // The index counts stored files only, so names stay contiguous: if the second of three
      // streams is skipped, the files are "0.jpg" and "1.pdf".
      String fileName = files.length() + (ext != null ? "." + ext : "");
      File out = new File(dir, fileName);
      long size;
      try {
        size = copy(resolver, uri, out); // stream, counting, stopping at the byte cap
      } catch (Exception e) {
        out.delete();
        // There is only one error slot. An earlier reason is kept here, but a later "unsupported"
        // or "too_large" overwrites any earlier one.
        if (error == null) error = "unreadable";
        continue;
      }
      if (size < 0) { // streamed past the cap
        out.delete();
        error = "too_large";
        continue;
      }
      JSONObject entry = new JSONObject();
      entry.put("file", fileName);
      entry.put("name", displayName(resolver, uri));
      entry.put("mime", mime);
      entry.put("size", size);
      files.put(entry);
    }
    }

    // Once a file was stored, skipped unsupported or unreadable ones are not reported.
    if (files.length() > 0 && ("unsupported".equals(error) || "unreadable".equals(error))) error = null;
    // A share left with no file, no text and no other reason is reported as unsupported.
    if (files.length() == 0 && (text == null || text.trim().isEmpty()) && error == null) error = "unsupported";

    JSONObject manifest = new JSONObject();
    manifest.put("id", id);
    manifest.put("receivedAt", System.currentTimeMillis());
    manifest.put("text", text != null && !text.trim().isEmpty() ? text : JSONObject.NULL);
    manifest.put("subject", subject != null && !subject.trim().isEmpty() ? subject : JSONObject.NULL);
    manifest.put("files", files);
    manifest.put("error", error != null ? error : JSONObject.NULL);

    // The manifest is written last, so a directory without one is still in progress: getPending
    // leaves it alone and purgeOlderThan removes it only after an hour.
    writeAtomically(new File(dir, MANIFEST), manifest.toString());
    return id;
  }

  private static boolean hasStreams(Intent intent) {
    return intent.hasExtra(Intent.EXTRA_STREAM);
  }

  /** Every EXTRA_STREAM Uri of the share that passes the Uri check. */
  private static List<Uri> streams(Context context, Intent intent) {
    List<Uri> found = new ArrayList<>();
    if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
      ArrayList<Uri> extras;
      // API 33 added the typed overloads; the untyped ones are used below that level.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        extras = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
      } else {
        extras = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
      }
      if (extras != null) {
        for (Uri uri : extras) {
          if (uri != null) found.add(uri);
        }
      }
    } else {
      Uri uri;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        uri = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
      } else {
        uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
      }
      if (uri != null) found.add(uri);
    }
    List<Uri> allowed = new ArrayList<>();
    for (Uri uri : found) {
      if (UriGuard.isAllowed(context, uri)) allowed.add(uri);
    }
    return allowed;
  }

  /**
   * Declared byte size of a share URI, or -1 if the provider doesn't declare one. Lets the per-file cap
   * fail fast before streaming.
   */
  private static long declaredSize(ContentResolver resolver, Uri uri) {
    try {
      try (Cursor c = resolver.query(uri, new String[] {OpenableColumns.SIZE}, null, null, null)) {
        // The provider may report SIZE as null, which is treated as undeclared.
        if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getLong(0);
      }
    } catch (Exception ignored) {
      // undeclared size -> the streaming byte cap in copy enforces the limit instead
    }
    return -1L;
  }

  /**
   * The file's original name, or null if the provider doesn't declare one. The on-disk name stays our own
   * `<index>`. Length-bounded so a hostile name can't balloon the manifest.
   */
  private static String displayName(ContentResolver resolver, Uri uri) {
    try {
      try (Cursor c =
          resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
        if (c != null && c.moveToFirst() && !c.isNull(0)) {
          String n = c.getString(0);
          if (n != null && n.length() > 200) n = n.substring(0, 200);
          return n;
        }
      }
    } catch (Exception ignored) {
      // undeclared name -> null
    }
    return null;
  }

  /** Stream a share URI to a private file, returning bytes written, or -1 if it exceeds the cap. */
  private static long copy(ContentResolver resolver, Uri uri, File dest) throws IOException {
    try (InputStream in = resolver.openInputStream(uri);
        OutputStream out = new FileOutputStream(dest)) {
      // FileOutputStream has already created dest at this point; throwing makes the caller delete
      // it and record "unreadable".
      if (in == null) throw new IllegalStateException("no stream");
      // Copying uses a 64 KiB buffer.
      byte[] buf = new byte[65536];
      long total = 0;
      int n;
      while ((n = in.read(buf)) != -1) {
        total += n;
        // This returns before the chunk that crosses the cap is written, so dest holds at most
        // MAX_FILE_BYTES bytes; the caller deletes it.
        if (total > MAX_FILE_BYTES) return -1;
        out.write(buf, 0, n);
      }
      return total;
    }
  }

  /**
   * Write an item's manifest atomically: stage the full content into a sibling `.tmp`, then rename over
   * the final name. A reader (getPending / purgeOlderThan) therefore sees either no manifest or a fully
   * written one, never a half-written file.
   */
  private static void writeAtomically(File manifest, String content) throws IOException {
    File tmp = new File(manifest.getParentFile(), manifest.getName() + ".tmp");
    try (OutputStream out = new FileOutputStream(tmp)) {
      out.write(content.getBytes(StandardCharsets.UTF_8));
    }
    // If the rename fails, doConsume logs the exception and the directory stays without a
    // manifest, so it is later purged as an orphan.
    if (!tmp.renameTo(manifest)) throw new IllegalStateException("rename");
  }

  private static void deleteRecursively(File f) {
    if (f == null || !f.exists()) return;
    File[] kids = f.listFiles();
    if (kids != null) for (File k : kids) deleteRecursively(k);
    f.delete();
  }
}
