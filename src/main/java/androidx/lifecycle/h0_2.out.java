/*
 * Collects unrelated static helpers and mostly empty interface callbacks behind one class. The
 * helpers cover a lock-free walk along linked segments that grows the list as needed, and
 * Tink-style proto parsing and serialization of keys and parameters. They also cover file and
 * directory upkeep, word-shingle hashing with a fixed modulus of 1073807359 shared by J and r, a
 * bounded priority queue of scored entries, JavaScript event dispatch into a web view, XML
 * pull-parser lookups, and a table-driven audio frame size lookup built on the v, y and z arrays.
 * The static arrays and instances are read-only shared state; no method keeps state between calls.
 */
package androidx.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.internal.ads.a90;
import com.google.android.gms.internal.ads.aq;
import com.google.android.gms.internal.ads.au1;
import com.google.android.gms.internal.ads.ay1;
import com.google.android.gms.internal.ads.b22;
import com.google.android.gms.internal.ads.b30;
import com.google.android.gms.internal.ads.b90;
import com.google.android.gms.internal.ads.bh0;
import com.google.android.gms.internal.ads.c22;
import com.google.android.gms.internal.ads.cy;
import com.google.android.gms.internal.ads.cy1;
import com.google.android.gms.internal.ads.d12;
import com.google.android.gms.internal.ads.d1_2;
import com.google.android.gms.internal.ads.d80;
import com.google.android.gms.internal.ads.d90;
import com.google.android.gms.internal.ads.e1_2;
import com.google.android.gms.internal.ads.es;
import com.google.android.gms.internal.ads.f12;
import com.google.android.gms.internal.ads.f5_2;
import com.google.android.gms.internal.ads.f90;
import com.google.android.gms.internal.ads.fs1;
import com.google.android.gms.internal.ads.gf;
import com.google.android.gms.internal.ads.hx1;
import com.google.android.gms.internal.ads.i32;
import com.google.android.gms.internal.ads.ik0;
import com.google.android.gms.internal.ads.iu1;
import com.google.android.gms.internal.ads.j1_2;
import com.google.android.gms.internal.ads.jf;
import com.google.android.gms.internal.ads.ji2;
import com.google.android.gms.internal.ads.jj;
import com.google.android.gms.internal.ads.ju1;
import com.google.android.gms.internal.ads.k0_2;
import com.google.android.gms.internal.ads.k30;
import com.google.android.gms.internal.ads.ly1;
import com.google.android.gms.internal.ads.m30;
import com.google.android.gms.internal.ads.mg0;
import com.google.android.gms.internal.ads.mt1;
import com.google.android.gms.internal.ads.my1;
import com.google.android.gms.internal.ads.n0_2;
import com.google.android.gms.internal.ads.n10;
import com.google.android.gms.internal.ads.n30;
import com.google.android.gms.internal.ads.n52;
import com.google.android.gms.internal.ads.o0_2;
import com.google.android.gms.internal.ads.ol;
import com.google.android.gms.internal.ads.p32;
import com.google.android.gms.internal.ads.p42;
import com.google.android.gms.internal.ads.pj0;
import com.google.android.gms.internal.ads.px1;
import com.google.android.gms.internal.ads.q02;
import com.google.android.gms.internal.ads.q0_2;
import com.google.android.gms.internal.ads.qg2;
import com.google.android.gms.internal.ads.qy1;
import com.google.android.gms.internal.ads.sy1;
import com.google.android.gms.internal.ads.ta0;
import com.google.android.gms.internal.ads.tu1;
import com.google.android.gms.internal.ads.u22;
import com.google.android.gms.internal.ads.uj;
import com.google.android.gms.internal.ads.uu1;
import com.google.android.gms.internal.ads.vu1;
import com.google.android.gms.internal.ads.vy1;
import com.google.android.gms.internal.ads.wj;
import com.google.android.gms.internal.ads.wx1;
import com.google.android.gms.internal.ads.xy1;
import com.google.android.gms.internal.ads.ym1;
import com.google.android.gms.internal.ads.z42;
import com.google.android.gms.internal.ads.zx1;
import com.google.common.util.concurrent.ListenableFuture;

import coroutines.FailedState;
import creation.SegmentCreator;
import encoding.DataEncoder;
import extras.Extras;
import io.Streams;
import keys.KeyBytes;
import payload.Payload;
import segments.LinkedSegment;
import segments.ListNode;
import shapes.OutlinePath;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import javax.crypto.KeyAgreement;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every constructor ignores its argument and stores nothing, so all h0_2 instances behave alike
 * and the static instances differ only in identity.
 */
public class h0_2 implements Extras.Key, DataEncoder, k0_2, n10, pj0, ym1, hx1, cy1, ji2, q0_2, f5_2, cy, i32, qg2 {
    public static h0_2 Q;
    public static final h0_2 r = new h0_2();
    public static final h0_2 s = new h0_2();
    public static final h0_2 t = new h0_2();
    public static final int[] u = {1, 2, 3, 6};
    /**
     * Sample rates chosen by L's sampleRateIndex; indexes outside 0..2 make L return -1.
     */
    public static final int[] v = {48000, 44100, 32000};
    public static final int[] w = {24000, 22050, 16000};
    public static final int[] x = {2, 1, 2, 3, 3, 4, 4, 5};
    /**
     * L indexes this with frameSizeCode >> 1, so 19 entries allow codes 0 to 37.
     */
    public static final int[] y = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640};
    /**
     * L reads this only for 44100, adding the code's low bit before doubling.
     */
    public static final int[] z = {69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393};
    public static final h0_2 A = new h0_2();
    public static final h0_2 B = new h0_2();
    public static final d90 C = new d90(0);
    public static final aq D = new aq(2);
    public static final a90 E = new a90(3);
    public static final wj F = new wj(2);
    public static final h0_2 G = new h0_2();
    public static final ta0 H = new ta0(1);
    public static final d90 I = new d90(5);
    public static final d90 J = new d90(7);
    public static final b90 K = new b90(7);
    public static final ta0 L = new ta0(6);
    public static final h0_2 M = new h0_2();
    public static final h0_2 N = new h0_2();
    public static final h0_2 O = new h0_2();
    public static final h0_2 P = new h0_2();
    /**
     * Marker stored as a segment's next link once the list is closed; m returns it instead of a
     * segment.
     */
    public static final ik0 R = new ik0("CLOSED", 1);

    public h0_2(int i10) {
    }

    public h0_2() {
    }

    public h0_2(Object o) {
    }

    /**
     * Follows the linked segments from start until one with an id of at least the given id,
     * creating missing segments on the way; returns R if the list is closed.
     */
    public static final Object m(LinkedSegment start, long id) {
        // Example: walking from segment 3 toward id 5 with no successors creates and links segment
        // 4, then segment 5, and returns segment 5.
        SegmentCreator creator = SegmentCreator.DEFAULT;
        // Removed segments are stepped over even when their id is already high enough.
        while (start.id < id || start.isRemoved()) {
            // The link is read through the same field updater the compareAndSet below uses, so a
            // successor linked by another thread is seen here.
            Object next = ListNode.nextUpdater.get(start);
            ik0 closed = R;
            if (next == closed) {
                return closed;
            }
            LinkedSegment nextSegment = (LinkedSegment) next;
            if (nextSegment == null) {
                // A missing successor gets the next consecutive id, start.id + 1.
                nextSegment = (LinkedSegment) creator.create(start.id + 1L, start);
                boolean linked;
                // Repeats only while the link is still null; once any thread has set it, the loop
                // stops.
                while (true) {
                    AtomicReferenceFieldUpdater updater = ListNode.nextUpdater;
                    if (updater.compareAndSet(start, null, nextSegment)) {
                        linked = true;
                        break;
                    }
                    if (updater.get(start) != null) {
                        linked = false;
                        break;
                    }
                }
                // Another thread linked its own successor first, so this segment is dropped and
                // the link is read again.
                if (!linked) {
                    continue;
                }
                // start may have been removed while it had no successor; now that it has one, it
                // is asked to remove itself.
                if (start.isRemoved()) {
                    start.remove();
                }
            }
            // Whether found or just linked, the successor is checked against the loop condition on
            // the next pass.
            start = nextSegment;
        }
        // On exit the segment's id is at least the requested id, and it was not marked removed
        // when last checked.
        return start;
    }

    /**
     * Parses a binary-encoded proto and returns the matching parameters object.
     */
    public static mt1 t(byte[] serialized) throws GeneralSecurityException {
        c22 template;
        try {
            // Parse errors surface as IOException and are rethrown as GeneralSecurityException, so
            // callers handle a single checked type.
            template = c22.A(serialized, p42.c);
        } catch (IOException e) {
            throw new GeneralSecurityException("Failed to parse proto", e);
        }
        wx1 registryHolder = wx1.b;
        String typeUrl = template.D();
        int ignored = xy1.a;
        // Each type URL character must lie in '!'..'~'; spaces and non-ASCII characters are
        // rejected.
        byte[] typeUrlChars = new byte[typeUrl.length()];
        for (int i = 0; i < typeUrl.length(); i++) {
            char charAt = typeUrl.charAt(i);
            if (charAt < '!' || charAt > '~') {
                throw new GeneralSecurityException("Not a printable ASCII character: " + charAt);
            }
            typeUrlChars[i] = (byte) charAt;
        }
        // The checked characters become the byte key under which parameter parsers are registered,
        // always paired with my1.class.
        p32 typeUrlBytes = p32.a(typeUrlChars);
        my1 serialization = new my1(template, typeUrlBytes);
        vy1 registry = (vy1) registryHolder.a.get();
        sy1 parserKey = new sy1(typeUrlBytes, my1.class);
        // With no parser registered for this type URL, the raw serialization is wrapped in px1
        // instead.
        if (registry.d.containsKey(parserKey)) {
            // The registry is read again because the holder can be swapped after the check; a
            // parser gone by then causes an error.
            vy1 currentRegistry = (vy1) registryHolder.a.get();
            sy1 currentParserKey = new sy1(typeUrlBytes, my1.class);
            if (currentRegistry.d.containsKey(currentParserKey)) {
                return ((zx1) currentRegistry.d.get(currentParserKey)).a(serialization);
            }
            throw new GeneralSecurityException(f90.b("No Parameters Parser for requested key type ", currentParserKey.toString(), " available"));
        }
        return new px1(serialization);
    }

    /**
     * Serializes AES-EAX parameters into a key template: first the type URL, then a format holding
     * params with the IV size b together with the parameters' a value, then an output prefix
     * chosen from the variant.
     */
    @Override
    public my1 h(mt1 parameters) throws GeneralSecurityException {
        u22 outputPrefix;
        uu1 eaxParameters = (uu1) parameters;
        ay1 ignored = vu1.a;
        b22 templateBuilder = c22.x();
        templateBuilder.j("type.googleapis.com/google.crypto.tink.AesEaxKey");
        z42 formatBuilder = d12.y();
        z42 paramsBuilder = f12.y();
        int ivSize = eaxParameters.b;
        // Each write through a builder's s object is preceded by h(), and f() then builds the
        // message; the format builder below follows the same order.
        paramsBuilder.h();
        f12.B((f12) paramsBuilder.s, ivSize);
        f12 eaxParams = (f12) paramsBuilder.f();
        formatBuilder.h();
        d12.C((d12) formatBuilder.s, eaxParams);
        formatBuilder.h();
        d12.D((d12) formatBuilder.s, eaxParameters.a);
        // The built format message is serialized with a() and stored in the template through k.
        templateBuilder.k(((d12) formatBuilder.f()).a());
        // Variants map tu1.b to TINK, tu1.c to CRUNCHY and tu1.d to RAW; any other variant throws.
        tu1 tinkVariant = tu1.b;
        tu1 variant = eaxParameters.c;
        if (tinkVariant.equals(variant)) {
            outputPrefix = u22.TINK;
        } else if (tu1.c.equals(variant)) {
            outputPrefix = u22.CRUNCHY;
        } else {
            if (!tu1.d.equals(variant)) {
                throw new GeneralSecurityException("Unable to serialize variant: ".concat(String.valueOf(variant)));
            }
            outputPrefix = u22.RAW;
        }
        templateBuilder.i(outputPrefix);
        // my1.a wraps the finished template into the same serialization type that t builds from
        // parsed bytes, so the two methods are inverses in shape.
        return my1.a((c22) templateBuilder.f());
    }

    /**
     * Parses a proto `AesCtrHmacAeadKey` to return an `AesCtrHmacAeadKey` object.
     */
    @Override
    public com.google.android.gms.internal.ads.c0 k(qy1 serialization) throws GeneralSecurityException {
        ly1 protoKey = (ly1) serialization;
        ay1 ignored = ju1.a;
        // A wrong type URL throws IllegalArgumentException, not GeneralSecurityException.
        if (!protoKey.a.equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey");
        }
        try {
            if (false) {
                throw (n52) null;
            }
            // protoKey.c holds the serialized key proto; a parse failure throws n52, which the
            // catch below turns into GeneralSecurityException.
            q02 key = q02.A(protoKey.c, p42.c);
            // The outer key and both inner keys must all be version 0.
            if (key.x() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            if (key.B().x() != 0) {
                throw new GeneralSecurityException("Only version 0 keys inner AES CTR keys are accepted");
            }
            if (key.C().x() != 0) {
                throw new GeneralSecurityException("Only version 0 keys inner HMAC keys are accepted");
            }
            mg0 parametersBuilder = new mg0(0);
            // Parameters come from both inner keys: B() is the AES CTR key and C() the HMAC key,
            // as the version-check messages show. Both key byte lengths come from D().k(), one x()
            // field of each C() params, a field of the HMAC params mapped by ju1.a, and the
            // variant from protoKey.e mapped by ju1.b.
            parametersBuilder.a(key.B().D().k());
            parametersBuilder.b(key.C().D().k());
            parametersBuilder.c(key.B().C().x());
            parametersBuilder.d(key.C().C().x());
            parametersBuilder.v = ju1.a(key.C().C().y());
            parametersBuilder.w = ju1.b(protoKey.e);
            iu1 keyParameters = parametersBuilder.e();
            au1 keyBuilder = new au1();
            keyBuilder.a = keyParameters;
            keyBuilder.b = KeyBytes.copyOf(key.B().D().a());
            keyBuilder.c = KeyBytes.copyOf(key.C().D().a());
            // protoKey.f goes into d next to the two key byte arrays; keyBuilder.a() then
            // assembles the returned key.
            keyBuilder.d = protoKey.f;
            return keyBuilder.a();
        } catch (n52 e) {
            // The n52 cause is not attached to this exception.
            throw new GeneralSecurityException("Parsing AesCtrHmacAeadKey failed");
        }
    }

    /**
     * Example: ("cache", "x.png", root) creates the directory root/cache and returns
     * root/cache/x.png; the file itself is not created.
     */
    public static File A(String directoryName, String fileName, File parent) {
        if (!TextUtils.isEmpty(directoryName) && !TextUtils.isEmpty(fileName)) {
            // Returns null when either name is empty; the parent directory is created as a side
            // effect.
            return new File(D(parent, directoryName), fileName);
        }
        return null;
    }

    /**
     * Joins count words starting at start, separated by spaces.
     */
    public static String B(String[] words, int start, int count) {
        int length = words.length;
        int end = count + start;
        // A range past the end of the array is logged and gives "".
        if (length < end) {
            b30.zzg("Unable to construct shingle");
            return "";
        }
        StringBuilder builder = new StringBuilder();
        while (true) {
            // Needs count >= 1. Example: words {a,b,c,d}, start 1, count 2 gives end 3, last 2 and
            // the result "b c".
            int last = end - 1;
            // The last word is appended without a trailing space, which is why it is handled apart
            // from the loop body.
            if (start >= last) {
                return builder.append(words[last]).toString();
            }
            builder.append(words[start]);
            builder.append(' ');
            start++;
        }
    }

    /**
     * Example: event "x" with data {"a":1} runs the script (window.AFMA_ReceiveMessage ||
     * function() {})('x',{"a":1}); in the view, after logging the same text.
     */
    public static void C(es view, String event, JSONObject data) {
        String json = data.toString();
        // The fallback empty function makes the call a no-op when the page defines no
        // AFMA_ReceiveMessage.
        StringBuilder builder = new StringBuilder("(window.AFMA_ReceiveMessage || function() {})('");
        builder.append(event);
        builder.append("',");
        builder.append(json);
        builder.append(");");
        b30.zze("Dispatching AFMA event: ".concat(builder.toString()));
        view.zza(builder.toString());
    }

    /**
     * Returns parent/name even when creating the directory failed, because w ignores the result of
     * mkdirs.
     */
    public static File D(File parent, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File directory = new File(parent, name);
        // With replaceFile false, an existing plain file of that name is left in place.
        w(directory, false);
        return directory;
    }

    public static List E(int capacity) {
        // Collections.emptyList() is immutable, so callers must not add to the list returned for
        // capacity 0.
        if (capacity == 0) {
            return Collections.emptyList();
        }
        // A nonzero capacity gives a mutable list; a negative capacity makes ArrayList throw
        // IllegalArgumentException.
        return new ArrayList<>(capacity);
    }

    /**
     * Example: function "f" with argument "1" runs f(1); in the view; the argument is inserted as
     * given.
     */
    public static void F(es view, String function, String argument) {
        view.zza(function + "(" + argument + ");");
    }

    /**
     * Only inspects the current event; the parser is not advanced.
     */
    public static boolean G(String name, XmlPullParser parser) throws XmlPullParserException {
        // Event type 2 is XmlPullParser.START_TAG.
        return parser.getEventType() == 2 && parser.getName().equals(name);
    }

    /**
     * Example: with maxSize 2 and a full queue, an entry that meets the head's weight and hash is
     * added, the size briefly becomes 3, and poll drops the head to restore 2. Which entry is the
     * head depends on the queue's own ordering.
     */
    public static void H(int maxSize, long hash, String text, int weight, PriorityQueue queue) {
        jf entry = new jf(weight, text, hash);
        // A full queue takes the entry only if its weight and hash are both at least the head's;
        // equal entries are never added twice.
        if ((queue.size() != maxSize || ((jf) queue.peek()).c <= weight && ((jf) queue.peek()).a <= hash) && !queue.contains(entry)) {
            queue.add(entry);
            // Polling removes the head, so the queue never grows beyond maxSize.
            if (queue.size() > maxSize) {
                queue.poll();
            }
        }
    }

    /**
     * Deletes the file or directory tree; returns whether everything was deleted.
     */
    public static boolean I(File file) {
        // A path that does not exist counts as deleted.
        if (!file.exists()) {
            return true;
        }
        // listFiles returns null for a plain file or on an I/O error, so such a path is deleted
        // directly.
        File[] files = file.listFiles();
        boolean allDeleted = true;
        if (files != null) {
            for (File child : files) {
                // The recursive call comes before allDeleted, so one failure does not stop the
                // remaining children from being deleted.
                allDeleted = child != null && I(child) && allDeleted;
            }
        }
        // Children are deleted first because deleting a non-empty directory fails.
        return file.delete() && allDeleted;
    }

    /**
     * Hashes the first count words modulo 1073807359.
     */
    public static long J(String[] words, int count) {
        // Needs 1 <= count <= words.length. With count 1 the result is (gf.a(words[0]) +
        // 2147483647) % 1073807359.
        long hash = (gf.a(words[0]) + 2147483647L) % 1073807359L;
        for (int i = 1; i < count; i++) {
            // hash is below 1073807359, so the product with 16785407 stays near 1.8e16 and fits in
            // a long.
            long shifted = hash * 16785407L % 1073807359L;
            // Each step folds in the next word as hash * 16785407 plus the word's adjusted value,
            // reduced modulo 1073807359 after every operation.
            hash = ((gf.a(words[i]) + 2147483647L) % 1073807359L + shifted) % 1073807359L;
        }
        return hash;
    }

    /**
     * Returns true only when open, write and flush all succeed; an existing file is truncated on
     * open.
     */
    public static boolean K(File file, byte[] data) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            stream.write(data);
            stream.flush();
        } catch (IOException e) {
            return false;
        } finally {
            // The stream is closed on both paths; after a failed write, a partly written file may
            // remain.
            Streams.closeQuietly(stream);
        }
        return true;
    }

    /**
     * Looks up the frame size for a sample rate index and frame size code; -1 if out of range.
     */
    public static int L(int sampleRateIndex, int frameSizeCode) {
        // Only v[0..2] are valid. Example: index 0 (48000) and code 10 give bitrate index 5, y[5]
        // = 80, result 320.
        if (sampleRateIndex >= 0 && sampleRateIndex < 3 && frameSizeCode >= 0) {
            int bitrateIndex = frameSizeCode >> 1;
            // Codes 38 and above give an index past the end of y and z, so they fall through to
            // -1.
            if (bitrateIndex < 19) {
                int sampleRate = v[sampleRateIndex];
                if (sampleRate == 44100) {
                    // Example: index 1 (44100) and code 11 give z[5] + 1 = 175, doubled to 350.
                    int size = z[bitrateIndex] + (frameSizeCode & 1);
                    return size + size;
                }
                int bitrate = y[bitrateIndex];
                if (sampleRate == 32000) {
                    // Example: index 2 (32000) and code 10 give 80 * 6 = 480.
                    return bitrate * 6;
                }
                // 48000 takes this path: for example, index 0 and code 0 give 32 * 4 = 128.
                return bitrate * 4;
            }
        }
        return -1;
    }

    /**
     * A FailedState is replaced with whatever f0_2.e builds from its cause.
     */
    public static final Object p(Object o) {
        // Values that are not FailedState pass through unchanged.
        return o instanceof FailedState ? f0_2.e(((FailedState) o).cause) : o;
    }

    public static int q(int i) {
        // Maps 0..9 to 1..10; any other input gives 0.
        switch (i) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 10;
            default:
                return 0;
        }
    }

    /**
     * Computes base raised to exponent modulo 1073807359 by repeated squaring.
     */
    public static long r(int exponent, long base) {
        // exponent must be at least 1; with 0 the base case is never reached.
        if (exponent == 1) {
            return base;
        }
        int half = exponent >> 1;
        // base must already be below 1073807359 so that base * base fits in a long.
        long squared = base * base % 1073807359L;
        if ((exponent & 1) == 0) {
            // For an even exponent, base^e equals (base^2)^(e/2), so no extra factor of base is
            // multiplied in.
            return r(half, squared) % 1073807359L;
        }
        // Example: r(5, 3) = r(2, 9) * 3, and r(2, 9) = r(1, 81) = 81, so the result is 243.
        return r(half, squared) % 1073807359L * base % 1073807359L;
    }

    public static k30 s() {
        // T4 is checked first, so it wins when both flags are set.
        jj firstFlag = uj.T4;
        if ((Boolean) zzba.zzc().a(firstFlag)) {
            return m30.c;
        }
        jj secondFlag = uj.S4;
        if ((Boolean) zzba.zzc().a(secondFlag)) {
            return m30.a;
        }
        return m30.e;
    }

    /**
     * Returns the value of the first attribute whose name matches exactly, or null when none does;
     * namespaces are not compared.
     */
    public static String u(String name, XmlPullParser parser) {
        int attributeCount = parser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            if (parser.getAttributeName(i).equals(name)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Hands the future, an n30 built from message, and m30.f to fs1.k; nothing is awaited here.
     */
    public static void v(ListenableFuture future, String message) {
        fs1.k(future, new n30(message), m30.f);
    }

    public static void w(File file, boolean replaceFile) {
        // Deletes a plain file in the way so that mkdirs can create the directory; the results of
        // delete and mkdirs are ignored.
        if (replaceFile && file.exists() && !file.isDirectory()) {
            file.delete();
        }
        // If a plain file still stands here, because replaceFile was false or delete failed,
        // mkdirs is skipped and no directory results.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Logs through b30.zze only while the ol.a flag reads true; otherwise the message is dropped.
     */
    public static void x(String message) {
        if ((Boolean) ol.a.d()) {
            b30.zze(message);
        }
    }

    /**
     * Null-safe equality: two nulls are equal, and one null with one non-null is not.
     */
    public static boolean y(Object o, Object other) {
        boolean equal = true;
        // The same reference, including two nulls, returns true without calling equals.
        if (o != other) {
            if (o != null) {
                if (!o.equals(other)) {
                    return false;
                }
            } else {
                equal = false;
            }
        }
        return equal;
    }

    public static int z(int i) {
        // Codes 6 and 18 share a value; any code not listed throws IllegalArgumentException.
        switch (i) {
            case 5:
                return 80000;
            case 6:
            case 18:
                return 768000;
            case 7:
                return 192000;
            case 8:
                return 2250000;
            case 9:
                return 40000;
            case 10:
                return 100000;
            case 11:
                return 16000;
            case 12:
                return 7000;
            case 14:
                return 3062500;
            case 15:
                return 8000;
            case 16:
                return 256000;
            case 17:
                return 336000;
            case 20:
                return 63750;
            default:
                throw new IllegalArgumentException();
        }
    }

    public void n(float first, float second, OutlinePath path) {
        throw null;
    }

    /**
     * The callbacks b, g, l, f and a have empty bodies, so calling them on any h0_2 instance has
     * no effect.
     */
    @Override
    public void b() {
    }

    @Override
    public void g(String str, Throwable th) {
    }

    @Override
    public void l(Throwable th, String str, float value) {
    }

    @Override
    public void f(e1_2 result) {
    }

    /**
     * The argument must be a bh0, or the cast throws ClassCastException.
     */
    @Override
    public void zza(Object obj) {
        ((bh0) obj).zzb();
    }

    @Override
    public void a(long value) {
    }

    /**
     * A new d1_2 is built on every call, so callers never share one instance.
     */
    @Override
    public e1_2 zze() {
        return new d1_2(-9223372036854775807L, 0L);
    }

    @Override
    public Constructor zza() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Returns null when FlacLibrary reports it is unavailable; if either class is absent,
        // ClassNotFoundException propagates.
        Object objInvoke = Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0]);
        if (Boolean.TRUE.equals(objInvoke)) {
            // The constructor that takes one int is returned without being invoked; asSubclass
            // throws ClassCastException if FlacExtractor is not an o0_2.
            return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(o0_2.class).getConstructor(Integer.TYPE);
        }
        return null;
    }

    /**
     * Ignores both arguments and returns a new n0_2 each time.
     */
    @Override
    public j1_2 j(int first, int second) {
        return new n0_2();
    }

    /**
     * Always throws IllegalStateException, so callers must not expect a value from this instance.
     */
    @Override
    public Object zza_3() {
        throw new IllegalStateException();
    }

    /**
     * Returns -1 for every source without reading from it.
     */
    @Override
    public long c(com.google.android.gms.internal.ads.j0_2 source) {
        return -1L;
    }

    @Override
    public boolean i(Object obj, BufferedOutputStream bufferedOutputStream) {
        Payload item = (Payload) obj;
        return false;
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public Object d(d80 holder) {
        return holder.zzi();
    }

    /**
     * A name the provider does not support causes the NoSuchAlgorithmException declared in the
     * signature.
     */
    @Override
    public Object e(String str, Provider provider) throws NoSuchAlgorithmException {
        // A null provider falls back to the default provider lookup.
        if (provider == null) {
            return KeyAgreement.getInstance(str);
        }
        return KeyAgreement.getInstance(str, provider);
    }
}
