package app.support

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.google.android.gms.ads.internal.client.zzba
import com.google.android.gms.ads.internal.client.zzl
import com.google.android.gms.internal.ads.a90
import com.google.android.gms.internal.ads.aj1
import com.google.android.gms.internal.ads.b90
import com.google.android.gms.internal.ads.c0
import com.google.android.gms.internal.ads.c22
import com.google.android.gms.internal.ads.d12
import com.google.android.gms.internal.ads.ee1
import com.google.android.gms.internal.ads.fh0
import com.google.android.gms.internal.ads.fj1
import com.google.android.gms.internal.ads.fy1
import com.google.android.gms.internal.ads.gh1
import com.google.android.gms.internal.ads.if1
import com.google.android.gms.internal.ads.ih0
import com.google.android.gms.internal.ads.jm0
import com.google.android.gms.internal.ads.k0_2
import com.google.android.gms.internal.ads.kg1
import com.google.android.gms.internal.ads.lg1
import com.google.android.gms.internal.ads.mt1
import com.google.android.gms.internal.ads.my1
import com.google.android.gms.internal.ads.n50
import com.google.android.gms.internal.ads.n52
import com.google.android.gms.internal.ads.o0_2
import com.google.android.gms.internal.ads.p42
import com.google.android.gms.internal.ads.pe
import com.google.android.gms.internal.ads.pj0
import com.google.android.gms.internal.ads.rg1
import com.google.android.gms.internal.ads.sk
import com.google.android.gms.internal.ads.uj
import com.google.android.gms.internal.ads.uq0
import com.google.android.gms.internal.ads.vu1
import com.google.android.gms.internal.ads.yg1
import com.google.android.gms.internal.ads.yx1
import com.google.android.gms.internal.ads.yz1
import com.google.android.gms.internal.ads.zk
import com.google.android.gms.internal.ads.zy1
import com.google.android.gms.internal.ads.zzfpm
import com.google.android.gms.internal.measurement.r9_2
import com.velradex.fancy.keyboard.stylish.photo.R

import d6.f_2
import d6.g_2

import java.io.File
import java.lang.reflect.Constructor
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import t4.p1_2
import t4.r1_2

/**
 * The class has no instance fields, so every instance behaves identically; the companion's ten
 * instances differ only by object identity, which matters only to code that compares references.
 */
class SharedHelpers : a2.c_2, k0_2, pj0, if1, jm0, yx1, fy1, g_2, p1_2, x2.a_2 {

    /**
     * Only the error's field a is appended to the message; nothing is rethrown or retried, so a
     * failed form load leaves just an error-level log entry under the "UserMessagingPlatform" tag.
     */
    override fun d(formError: f_2) {
        android.util.Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=" + formError.a)
    }

    /**
     * Accepts only templates whose type URL is exactly the AES-EAX key URL. It parses the
     * template's C() bytes into a d12 and copies two values from it into the builder, sets u from
     * the template's B(), and returns the built result. A parse failure surfaces as
     * GeneralSecurityException, and any other type URL as IllegalArgumentException.
     */
    override fun f(serialization: my1): mt1 {
        vu1.a
        val template: c22 = serialization.b
        // The comparison is an exact, case-sensitive string match; a URL with extra whitespace or
        // a different prefix falls through to the IllegalArgumentException below.
        if (template.D().equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
            try {
                // A malformed byte payload makes this throw n52, which the catch turns into a
                // checked security exception with the original as its cause.
                val keyFormat: d12 = d12.A(template.C(), p42.c)
                val builder: i2.g_2 = i2.g_2()
                builder.f(keyFormat.x())
                builder.e(keyFormat.B().x())
                // h() is called between the setters and the final i() call, so this order is kept
                // when changing the builder steps.
                builder.h()
                builder.u = vu1.a(template.B())
                return builder.i()
            } catch (e: n52) {
                // The cause is kept, so the underlying parse error stays visible in stack traces.
                throw GeneralSecurityException("Parsing AesEaxParameters failed: ", e)
            }
        }
        // The rejected URL is appended to the message, so the log shows which type was passed
        // instead.
        throw IllegalArgumentException(
            "Wrong type URL in call to AesEaxProtoSerialization.parseParameters: ".plus(
                template.D()
            )
        )
    }

    /**
     * The result comes entirely from the chained calls on r9_2.s; no argument or field of this
     * class takes part.
     */
    override fun zza_5(): Any? {
        r1_2.a
        return r9_2.s.zza().zzo()
    }

    /**
     * Returns null for every key. c and e also ignore their arguments, so nothing passed to c is
     * ever returned by a.
     */
    override fun a(key: t2.c_2?): File? {
        return null
    }

    /**
     * Debug-level counterpart of d's error logging; tag and message go to Log.d unchanged.
     */
    override fun b(tag: String, message: String) {
        Log.d(tag, message)
    }

    /**
     * The argument must be an ih0: a null or any other type makes the cast throw before the
     * callback runs. The same three-argument value built by ee1.d is delivered on every call.
     */
    override fun zza(listener: Any?) {
        (listener as ih0).a(ee1.d(11, null, null))
    }

    /**
     * Every argument is ignored, including the callback, so a caller waiting on it is never
     * notified by this implementation.
     */
    override fun v(flag: Boolean, context: Context?, callback: fh0?) {}

    /**
     * The cast accepts null or an Exception and throws for anything else; in every accepted case
     * the result is an empty string, whatever the error was.
     */
    override fun zza_3(error: Any?): Any? {
        error as Exception?
        return ""
    }

    /**
     * Loads the class by name, checks that it is a subtype of o0_2 and returns its public
     * no-argument constructor rather than an instance. A missing class, a class of another type or
     * a missing constructor surfaces as ClassNotFoundException, ClassCastException or
     * NoSuchMethodException, which Kotlin lets propagate to the caller undeclared.
     */
    override fun zza(): Constructor<*>? {
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(
            o0_2::class.java
        ).getConstructor()
    }

    override fun c(key: t2.c_2?, writer: v2.a_2.c_2?) {}

    override fun e(key: t2.c_2?) {}

    /**
     * The input is only type-checked by the nullable cast, so a non-zy1 argument throws; otherwise
     * a new yz1 is returned each call, unrelated to the input.
     */
    override fun g(proto: c0?): Any? {
        proto as zy1?
        return yz1()
    }

    /**
     * Holds the state shared by all instances: the two memo fields used by isInstantApp, the
     * prebuilt instances, and the static helpers and tables.
     */
    companion object {

        /**
         * Written together with instantAppCache inside isInstantApp; a cached answer is used only
         * while this holds the very same application-context object as the caller's.
         */
        @JvmField
        var appContext: Context? = null
        /**
         * Null means no answer is cached; isInstantApp clears it before recomputing, so a lookup
         * that throws leaves it null.
         */
        @JvmField
        var instantAppCache: Boolean? = null

        /**
         * Ten stateless instances of this class are created when the companion initializes; since
         * they share all behavior, any of them can serve any of the implemented interfaces.
         */
        @JvmField
        val instance = SharedHelpers()
        @JvmField
        val secondInstance = SharedHelpers()
        @JvmField
        val thirdInstance = SharedHelpers()
        /**
         * Created once during companion initialization; the integer arguments are passed to the
         * constructors unchanged.
         */
        @JvmField
        val adsVariant1 = a90(1)
        @JvmField
        val adsVariant2 = b90(2)
        @JvmField
        val fourthInstance = SharedHelpers()
        @JvmField
        val adsVariant0 = uq0(0)
        @JvmField
        val adsVariant5 = a90(5)
        @JvmField
        val fifthInstance = SharedHelpers()
        @JvmField
        val sixthInstance = SharedHelpers()
        @JvmField
        val adsVariant3 = pe(3)
        @JvmField
        val seventhInstance = SharedHelpers()
        @JvmField
        val eighthInstance = SharedHelpers()

        /**
         * Creates an fj1 task and blocks the calling thread for up to 50 seconds waiting for its
         * queue to yield a response. Afterwards it reports code 3004 to the task, records a value
         * in the shared static aj1.e when a response arrived, and returns either that response or
         * a new default zzfpm(null, 1, 1).
         */
        @JvmStatic
        fun awaitResponse(context: Context?, i: Int, first: String?, second: String?, settings: aj1?): zzfpm {
            val task = fj1(context, i, first, second, settings)
            var response: zzfpm? = null
            try {
                // poll returns null on timeout, so a slow task reaches the fallback below rather
                // than an exception; an element of another type would make the cast throw.
                response = task.d.poll(50000L, TimeUnit.MILLISECONDS) as zzfpm?
            } catch (e: InterruptedException) {
                // An interrupt is reported with code 2009 together with the exception and is not
                // rethrown; response stays null and execution continues to the report below.
                task.c(2009, task.g, e)
            }
            // Runs after the wait on every path (success, timeout or interrupt), so the task
            // receives this report exactly once per call.
            task.c(3004, task.g, null)
            if (response != null) {
                // Written only when a response arrived: a response with t == 7 sets 3, any other t
                // (for example 0) sets 2. Because aj1.e is static, the latest caller's result
                // overwrites earlier ones.
                aj1.e = if (response.t == 7) {
                    3
                } else {
                    2
                }
            }
            // Timeout and interrupt both return this freshly built default, so callers cannot tell
            // the two apart from the return value.
            return response ?: zzfpm(null, 1, 1)
        }

        /**
         * Delegates creation to createAdapterForVersion and configures only an lg1 result: it
         * calls zzh(), passes i2 to b, and hands over request.zzp when that string fully matches
         * the configured pattern. A yg1 result is returned untouched, and in that case request is
         * never read.
         */
        @JvmStatic
        fun createConfiguredAdapter(context: Context?, i: Int, i2: Int, request: zzl?): kg1 {
            val adapter: kg1 = createAdapterForVersion(context, i)
            if (adapter is lg1) {
                adapter.zzh()
                adapter.b(i2)
                // The non-null assertion runs only in the lg1 branch, so a null request throws
                // NullPointerException only when createAdapterForVersion produced an lg1.
                val str: String? = request!!.zzp
                var z = false
                // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the
                // pattern match.
                if (!TextUtils.isEmpty(str)) {
                    val patternFlag = uj.L7
                    // The pattern text comes from the flag value and must be a String or the cast
                    // throws. Pattern.matches requires the whole string to match and compiles the
                    // pattern on every call; a partial match leaves z false.
                    z =
                        Pattern.matches(zzba.zzc().a(patternFlag) as String, request.zzp)
                }
                if (z) {
                    adapter.a(request.zzp)
                }
            }
            return adapter
        }

        /**
         * Throws IllegalArgumentException carrying message when ok is false; a null message gives
         * an exception without detail text.
         */
        @JvmStatic
        fun checkArg(message: String?, ok: Boolean) {
            if (!ok) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        @Throws(n50::class)
        fun checkArgOrThrow(message: String?, ok: Boolean) {
            if (!ok) {
                throw n50.a(message, null)
            }
        }

        /**
         * Identical in behavior to checkArg.
         */
        @JvmStatic
        fun checkArgMessage(message: String?, ok: Boolean) {
            if (!ok) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Message-less form for call sites where only the exception type is needed.
         */
        @JvmStatic
        fun checkArgSimple(ok: Boolean) {
            if (!ok) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Signals a bad object state rather than a bad argument, with no message.
         */
        @JvmStatic
        fun checkState(ok: Boolean) {
            if (!ok) {
                throw IllegalStateException()
            }
        }

        /**
         * Rejects only null; any non-null value, including false or 0, passes.
         */
        @JvmStatic
        fun checkStateNotNull(ok: Any?) {
            if (ok == null) {
                throw IllegalStateException()
            }
        }

        /**
         * Throws NullPointerException with the given message when ok is null, so a caller can name
         * the missing value.
         */
        @JvmStatic
        fun checkNotNull(ok: Any?, message: String?) {
            if (ok == null) {
                throw java.lang.NullPointerException(message)
            }
        }

        /**
         * Zero passes; only negative values throw, for example -1.
         */
        @JvmStatic
        fun checkNonNegative(index: Int) {
            if (index < 0) {
                throw java.lang.IllegalArgumentException()
            }
        }

        /**
         * Accepts 0 through limit - 1. With limit 3, indices 0, 1 and 2 pass and 3 throws; when
         * limit is 0 or negative, every index throws.
         */
        @JvmStatic
        fun checkIndex(index: Int, limit: Int) {
            if (index < 0 || index >= limit) {
                throw java.lang.IndexOutOfBoundsException()
            }
        }

        /**
         * Logs at error level under the "OMIDLIB" tag, passing e so its stack trace is printed
         * too; a null e logs the message alone.
         */
        @JvmStatic
        fun logOmidError(message: String?, e: Exception?) {
            gh1.a
            Log.e("OMIDLIB", message, e)
        }

        // The result is cached per application context.
        @Synchronized
        @JvmStatic
        fun isInstantApp(context: Context): Boolean {
            // The application context is used as the cache key, so callers passing different
            // activities of the same app share one cached answer.
            val applicationContext = context.applicationContext
            val cachedContext = appContext
            if (cachedContext != null) {
                val cached = instantAppCache
                // Uses reference identity (===), not equals, so only the exact same
                // application-context object counts as a cache hit.
                if (cached != null && cachedContext === applicationContext) {
                    return cached
                }
            }
            // Cleared before recomputing so that, if the lookup below throws, no stale answer
            // stays paired with the old context.
            instantAppCache = null
            // When i4.f_2.a() is true the answer comes from PackageManager.isInstantApp; otherwise
            // presence of a runtime class is probed through the caller's class loader.
            val inst = if (i4.f_2.a()) {
                applicationContext.packageManager.isInstantApp
            } else {
                try {
                    // Success means the class is present: the answer true is stored together with
                    // the context and returned immediately, skipping the common store below.
                    context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")

                    instantAppCache = true
                    appContext = applicationContext
                    return true
                } catch (e: ClassNotFoundException) {
                    // Only ClassNotFoundException maps to false; other class-loading errors
                    // propagate and leave the cache cleared.
                    false
                }
            }
            // Stored as a pair with applicationContext, so the next call with the same application
            // context returns without another lookup.
            instantAppCache = inst
            appContext = applicationContext
            return inst
        }

        // Copies the collection into a new array, growing or trimming it if the collection size changes while iterating.
        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            // The size serves only as a first guess for the array length; the loop trusts the
            // iterator, so the result holds whatever the iteration actually produced.
            val size: Int = collection.size
            return if (size == 0) {
                // Returns the shared zero-length array rather than a new one; it cannot be written
                // to, so sharing it is harmless.
                emptyObjectArray
            } else {
                val it: Iterator<*> = collection.iterator()
                if (it.hasNext()) {
                    // Allocated at the reported size; the loop below grows or trims it if
                    // iteration yields more or fewer elements.
                    var result = arrayOfNulls<Any?>(size)
                    var i = 0
                    while (true) {
                        result[i++] = it.next()
                        // The array is full: the copy stops if the iterator is done, otherwise the
                        // array grows and the loop continues.
                        if (i >= result.size) {
                            if (!it.hasNext()) break
                            // Grows by about one half: i = 4 gives (13 >>> 1) = 6, and i = 10
                            // gives 15. The unsigned shift keeps the result positive when 3 * i +
                            // 1 exceeds Int.MAX_VALUE.
                            var len = (3 * i + 1).ushr(1)
                            // Reached once 3 * i + 1 wraps past 2^32. For example, i =
                            // 1,500,000,000 gives 4,500,000,001 mod 2^32 = 205,032,705, shifted to
                            // 102,516,352, which is not above i, so the length is capped at
                            // 2,147,483,645; at the cap itself, OutOfMemoryError is thrown.
                            if (len <= i) {
                                len = 2147483645
                                if (i >= 2147483645) throw OutOfMemoryError()
                            }
                            result = Arrays.copyOf(result, len)
                        } else if (!it.hasNext()) {
                            // The iterator ended before the array was full, meaning the collection
                            // shrank during the copy, so the trailing null slots are cut off.
                            result = Arrays.copyOf(result, i)
                            break
                        }
                    }
                    result
                } else {
                    // Reached when size was non-zero but the iterator yields nothing.
                    emptyObjectArray
                }
            }
        }

        // Fills the given array when it is large enough (null-terminating it), otherwise a new array of its component type.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun toTypedArray(
            collection: Collection<*>,
            array: Array<Any?>
        ): Array<Any?> {
            // As in toObjectArray, the size is a starting estimate and the iterator decides the
            // final length.
            val size: Int = collection.size
            if (size == 0) {
                // Follows the Collection.toArray(T[]) convention: a null directly after the last
                // element (here at index 0) marks the end, and the caller's array is returned.
                if (array.size > 0) array[0] = null
                return array
            } else {
                val it: Iterator<*> = collection.iterator()
                return if (it.hasNext()) {
                    // The caller's array is reused when it has room; otherwise a new array of the
                    // same runtime component type is created, so elements that don't fit that type
                    // throw ArrayStoreException when stored.
                    var result: Array<Any?> =
                        if (size <= array.size) array else java.lang.reflect.Array.newInstance(
                            array.javaClass.componentType,
                            size
                        ) as Array<Any?>
                    var i = 0
                    while (true) {
                        result[i++] = it.next()
                        // Growth works as in toObjectArray. If this happens while result is still
                        // the caller's array, the returned array is a copy and the caller's array
                        // keeps the elements already written.
                        if (i >= result.size) {
                            if (!it.hasNext()) break
                            var len = (3 * i + 1).ushr(1)
                            if (len <= i) {
                                len = 2147483645
                                if (i >= 2147483645) throw OutOfMemoryError()
                            }
                            result = Arrays.copyOf(result, len)
                        } else if (!it.hasNext()) {
                            // When the caller's array is longer than the collection, only one null
                            // is written after the last element and later slots keep their old
                            // contents. For example, a 5-slot array and 3 elements give slots 0–2
                            // filled, slot 3 null and slot 4 untouched.
                            if (result === array) {
                                array[i] = null
                            } else {
                                // A newly allocated array that turned out too long is trimmed to
                                // the elements produced instead of being null-terminated.
                                result = Arrays.copyOf(result, i)
                            }
                            break
                        }
                    }
                    result
                } else {
                    // The iterator was empty despite a non-zero size, so the caller's array is
                    // handled as in the empty case above.
                    if (array.size > 0) array[0] = null
                    array
                }
            }
        }

        /**
         * Each array lists attribute ids in a fixed order; when passed to obtainStyledAttributes,
         * the value for the attribute at position n is read back from index n of the TypedArray.
         * Reordering or inserting an entry therefore shifts the index of every later attribute for
         * all readers of that array.
         */
        @JvmField
        val bottomBarAttrs: IntArray = intArrayOf(
            R.attr.bb_activeTabAlpha,
            R.attr.bb_activeTabColor,
            R.attr.bb_badgeBackgroundColor,
            R.attr.bb_badgesHideWhenActive,
            R.attr.bb_behavior,
            R.attr.bb_inActiveTabAlpha,
            R.attr.bb_inActiveTabColor,
            R.attr.bb_longPressHintsEnabled,
            R.attr.bb_showShadow,
            R.attr.bb_tabXmlResource,
            R.attr.bb_tabletMode,
            R.attr.bb_titleTextAppearance,
            R.attr.bb_titleTypeFace
        )
        @JvmField
        val checkViewAttrs: IntArray = intArrayOf(
            R.attr.checkView_strokeColor,
            R.attr.checkView_strokeWidth
        )
        /**
         * Readers of this array use index 0 for cropImageStyle and index 4 for showThirds,
         * following the position rule above.
         */
        @JvmField
        val cropImageAttrs: IntArray = intArrayOf(
            R.attr.cropImageStyle,
            R.attr.highlightColor,
            R.attr.showCircle,
            R.attr.showHandles,
            R.attr.showThirds
        )

        @JvmField
        val categoryIndicatorAttrs: IntArray = intArrayOf(
            R.attr.categoryIndicatorBackground,
            R.attr.categoryIndicatorDrawable,
            R.attr.categoryIndicatorEnabled,
            R.attr.categoryPageIndicatorBackground,
            R.attr.categoryPageIndicatorColor,
            R.attr.iconEmojiCategory10Tab,
            R.attr.iconEmojiCategory11Tab,
            R.attr.iconEmojiCategory12Tab,
            R.attr.iconEmojiCategory13Tab,
            R.attr.iconEmojiCategory14Tab,
            R.attr.iconEmojiCategory15Tab,
            R.attr.iconEmojiCategory16Tab,
            R.attr.iconEmojiCategory1Tab,
            R.attr.iconEmojiCategory2Tab,
            R.attr.iconEmojiCategory3Tab,
            R.attr.iconEmojiCategory4Tab,
            R.attr.iconEmojiCategory5Tab,
            R.attr.iconEmojiCategory6Tab,
            R.attr.iconEmojiCategory7Tab,
            R.attr.iconEmojiCategory8Tab,
            R.attr.iconEmojiCategory9Tab,
            R.attr.iconEmojiRecentsTab
        )
        /**
         * Holds 36 ids; because readers go by index, a new key icon must be added where every
         * reader of this array expects it.
         */
        @JvmField
        val keyboardViewAttrs: IntArray = intArrayOf(
            R.attr.horizontalGap,
            R.attr.iconAppSettingsKey,
            R.attr.iconBackToKeyboardKey,
            R.attr.iconDeleteKey,
            R.attr.iconDoneKey,
            R.attr.iconEmojiActionKey,
            R.attr.iconEmojiNormalKey,
            R.attr.iconEnterKey,
            R.attr.iconGoKey,
            R.attr.iconImeKey,
            R.attr.iconLanguageSwitchKey,
            R.attr.iconMoreSuggestionsKey,
            R.attr.iconNextKey,
            R.attr.iconPreviousKey,
            R.attr.iconSearchKey,
            R.attr.iconSendKey,
            R.attr.iconSettingsKey,
            R.attr.iconShiftKey,
            R.attr.iconShiftKeyLocked,
            R.attr.iconShiftKeyShifted,
            R.attr.iconShortcutKey,
            R.attr.iconShortcutKeyDisabled,
            R.attr.iconSpaceKey,
            R.attr.iconSpaceKeyForNumberLayout,
            R.attr.iconTabKey,
            R.attr.iconZwjKey,
            R.attr.iconZwnjKey,
            R.attr.keyboardBottomPadding,
            R.attr.keyboardLeftPadding,
            R.attr.keyboardRightPadding,
            R.attr.keyboardTopPadding,
            R.attr.moreKeysTemplate,
            R.attr.rowHeight,
            R.attr.themeId,
            R.attr.touchPositionCorrectionData,
            R.attr.verticalGap
        )
        @JvmField
        val keyboardElementAttrs: IntArray = intArrayOf(
            R.attr.allowRedundantMoreKeys,
            R.attr.elementKeyboard,
            R.attr.elementName,
            R.attr.enableProximityCharsCorrection,
            R.attr.supportsSplitLayout
        )
        /**
         * Single-entry array, so its one value is read at index 0.
         */
        @JvmField
        val supportedScriptAttrs: IntArray = intArrayOf(
            R.attr.supportedScript
        )
        @JvmField
        val keyAttrs: IntArray = intArrayOf(
            R.attr.functionalKeyBackground,
            R.attr.keyBackground,
            R.attr.keyHintLetterPadding,
            R.attr.keyPopupHintLetter,
            R.attr.keyPopupHintLetterPadding,
            R.attr.keyShiftedLetterHintPadding,
            R.attr.keyTextShadowRadius,
            R.attr.spacebarBackground,
            R.attr.spacebarIconWidthRatio,
            R.attr.state_has_morekeys,
            R.attr.state_left_edge,
            R.attr.state_right_edge,
            R.attr.verticalCorrection
        )
        @JvmField
        val keyboardLayoutSetAttrs: IntArray = intArrayOf(
            R.attr.clobberSettingsKey,
            R.attr.countryCode,
            R.attr.emojiSwitchKeyEnabled,
            R.attr.hasShortcutKey,
            R.attr.imeAction,
            R.attr.isIconDefined,
            R.attr.isMultiLine,
            R.attr.isSplitLayout,
            R.attr.keyboardLayoutSet,
            R.attr.keyboardLayoutSetElement,
            R.attr.keyboardTheme,
            R.attr.languageCode,
            R.attr.languageSwitchKeyEnabled,
            R.attr.localeCode,
            R.attr.mode,
            R.attr.navigateNext,
            R.attr.navigatePrevious,
            R.attr.numberRowEnabled,
            R.attr.passwordInput
        )
        @JvmField
        val codesTextsAttrs: IntArray = intArrayOf(
            R.attr.codesArray,
            R.attr.textsArray
        )
        @JvmField
        val keyboardLayoutAttrs: IntArray = intArrayOf(
            R.attr.keyboardLayout
        )
        /**
         * Holds 35 ids; entries are in alphabetical order of name, so an insertion moves the index
         * of every later attribute.
         */
        @JvmField
        val keyStyleAttrs: IntArray = intArrayOf(
            R.attr.additionalMoreKeys,
            R.attr.altCode,
            R.attr.backgroundType,
            R.attr.functionalTextColor,
            R.attr.keyActionFlags,
            R.attr.keyHintLabel,
            R.attr.keyHintLabelColor,
            R.attr.keyHintLabelOffCenterRatio,
            R.attr.keyHintLabelRatio,
            R.attr.keyHintLabelVerticalAdjustment,
            R.attr.keyHintLetterColor,
            R.attr.keyHintLetterRatio,
            R.attr.keyIconDisabled,
            R.attr.keyLabelFlags,
            R.attr.keyLabelOffCenterRatio,
            R.attr.keyLabelSize,
            R.attr.keyLargeLetterRatio,
            R.attr.keyLetterSize,
            R.attr.keyPreviewTextColor,
            R.attr.keyPreviewTextRatio,
            R.attr.keyShiftedLetterHintActivatedColor,
            R.attr.keyShiftedLetterHintInactivatedColor,
            R.attr.keyShiftedLetterHintRatio,
            R.attr.keySpec,
            R.attr.keyStyle,
            R.attr.keyTextColor,
            R.attr.keyTextInactivatedColor,
            R.attr.keyTextShadowColor,
            R.attr.keyTypeface,
            R.attr.keyWidth,
            R.attr.keyXPos,
            R.attr.maxMoreKeysColumn,
            R.attr.moreKeys,
            R.attr.visualInsetsLeft,
            R.attr.visualInsetsRight
        )
        @JvmField
        val styleAttrs: IntArray = intArrayOf(
            R.attr.parentStyle,
            R.attr.styleName
        )
        /**
         * The longest app-only array here; any TypedArray index constant used with it has to match
         * these positions exactly.
         */
        @JvmField
        val gestureAttrs: IntArray = intArrayOf(
            R.attr.altCodeKeyWhileTypingFadeinAnimator,
            R.attr.altCodeKeyWhileTypingFadeoutAnimator,
            R.attr.backgroundDimAlpha,
            R.attr.gestureDetectFastMoveSpeedThreshold,
            R.attr.gestureDynamicDistanceThresholdFrom,
            R.attr.gestureDynamicDistanceThresholdTo,
            R.attr.gestureDynamicThresholdDecayDuration,
            R.attr.gestureDynamicTimeThresholdFrom,
            R.attr.gestureDynamicTimeThresholdTo,
            R.attr.gestureFloatingPreviewColor,
            R.attr.gestureFloatingPreviewHorizontalPadding,
            R.attr.gestureFloatingPreviewRoundRadius,
            R.attr.gestureFloatingPreviewTextColor,
            R.attr.gestureFloatingPreviewTextLingerTimeout,
            R.attr.gestureFloatingPreviewTextOffset,
            R.attr.gestureFloatingPreviewTextSize,
            R.attr.gestureFloatingPreviewVerticalPadding,
            R.attr.gestureRecognitionMinimumTime,
            R.attr.gestureRecognitionSpeedThreshold,
            R.attr.gestureRecognitionUpdateTime,
            R.attr.gestureSamplingMinimumDistance,
            R.attr.gestureStaticTimeThresholdAfterFastTyping,
            R.attr.gestureTrailBodyRatio,
            R.attr.gestureTrailColor,
            R.attr.gestureTrailEndWidth,
            R.attr.gestureTrailFadeoutDuration,
            R.attr.gestureTrailFadeoutStartDelay,
            R.attr.gestureTrailMaxInterpolationAngularThreshold,
            R.attr.gestureTrailMaxInterpolationDistanceThreshold,
            R.attr.gestureTrailMaxInterpolationSegments,
            R.attr.gestureTrailMinSamplingDistance,
            R.attr.gestureTrailShadowRatio,
            R.attr.gestureTrailStartWidth,
            R.attr.gestureTrailUpdateInterval,
            R.attr.ignoreAltCodeKeyTimeout,
            R.attr.keyHysteresisDistance,
            R.attr.keyHysteresisDistanceForSlidingModifier,
            R.attr.keyPreviewBackground,
            R.attr.keyPreviewDismissAnimator,
            R.attr.keyPreviewHeight,
            R.attr.keyPreviewLingerTimeout,
            R.attr.keyPreviewOffset,
            R.attr.keyPreviewShowUpAnimator,
            R.attr.keyRepeatInterval,
            R.attr.keyRepeatStartTimeout,
            R.attr.keySelectionByDraggingFinger,
            R.attr.languageOnSpacebarFadeoutAnimator,
            R.attr.languageOnSpacebarFinalAlpha,
            R.attr.languageOnSpacebarTextColor,
            R.attr.languageOnSpacebarTextRatio,
            R.attr.languageOnSpacebarTextShadowColor,
            R.attr.languageOnSpacebarTextShadowRadius,
            R.attr.longPressShiftLockTimeout,
            R.attr.moreKeysKeyboardForActionLayout,
            R.attr.moreKeysKeyboardLayout,
            R.attr.showMoreKeysKeyboardAtTouchedPoint,
            R.attr.slidingKeyInputPreviewBodyRatio,
            R.attr.slidingKeyInputPreviewColor,
            R.attr.slidingKeyInputPreviewShadowRatio,
            R.attr.slidingKeyInputPreviewWidth,
            R.attr.suppressKeyPreviewAfterBatchInputDuration,
            R.attr.touchNoiseThresholdDistance,
            R.attr.touchNoiseThresholdTime
        )
        /**
         * The same divider id also appears in toolbarAttrs and linearLayoutAttrs at other
         * positions, so its index depends on which array was passed.
         */
        @JvmField
        val dividerAttrs: IntArray = intArrayOf(R.attr.divider)
        @JvmField
        val ratingBarAttrs: IntArray = intArrayOf(
            R.attr.srb_backgroundColor,
            R.attr.srb_borderColor,
            R.attr.srb_drawBorderEnabled,
            R.attr.srb_fillColor,
            R.attr.srb_gravity,
            R.attr.srb_isIndicator,
            R.attr.srb_maxStarSize,
            R.attr.srb_numberOfStars,
            R.attr.srb_pressedBackgroundColor,
            R.attr.srb_pressedBorderColor,
            R.attr.srb_pressedFillColor,
            R.attr.srb_pressedStarBackgroundColor,
            R.attr.srb_rating,
            R.attr.srb_starBackgroundColor,
            R.attr.srb_starBorderWidth,
            R.attr.srb_starCornerRadius,
            R.attr.srb_starSize,
            R.attr.srb_starsSeparation,
            R.attr.srb_stepSize
        )
        @JvmField
        val tintAttrs: IntArray = intArrayOf(R.attr.tint)
        /**
         * Shares several ids with toolbarViewAttrs and toolbarTitleAttrs, but each array has its
         * own index positions, so they are not interchangeable.
         */
        @JvmField
        val toolbarAttrs: IntArray = intArrayOf(
            R.attr.background,
            R.attr.backgroundSplit,
            R.attr.backgroundStacked,
            R.attr.contentInsetEnd,
            R.attr.contentInsetEndWithActions,
            R.attr.contentInsetLeft,
            R.attr.contentInsetRight,
            R.attr.contentInsetStart,
            R.attr.contentInsetStartWithNavigation,
            R.attr.customNavigationLayout,
            R.attr.displayOptions,
            R.attr.divider,
            R.attr.elevation,
            R.attr.height,
            R.attr.hideOnContentScroll,
            R.attr.homeAsUpIndicator,
            R.attr.homeLayout,
            R.attr.icon,
            R.attr.indeterminateProgressStyle,
            R.attr.itemPadding,
            R.attr.logo,
            R.attr.navigationMode,
            R.attr.popupTheme,
            R.attr.progressBarPadding,
            R.attr.progressBarStyle,
            R.attr.subtitle,
            R.attr.subtitleTextStyle,
            R.attr.title,
            R.attr.titleTextStyle
        )
        /**
         * Holds a framework attribute id from android.R rather than an app attribute.
         */
        @JvmField
        val layoutGravityAttrs: IntArray = intArrayOf(
            android.R.attr.layout_gravity
        )
        @JvmField
        val minWidthAttrs: IntArray = intArrayOf(
            android.R.attr.minWidth
        )
        @JvmField
        val toolbarViewAttrs: IntArray = intArrayOf(
            R.attr.background,
            R.attr.backgroundSplit,
            R.attr.closeItemLayout,
            R.attr.height,
            R.attr.subtitleTextStyle,
            R.attr.titleTextStyle
        )
        /**
         * Mixes framework and app ids; the framework id sits first, so app attributes start at
         * index 1.
         */
        @JvmField
        val alertDialogAttrs = intArrayOf(
            android.R.attr.layout, R.attr.buttonIconDimen, R.attr.buttonPanelSideLayout
            , R.attr.listItemLayout, R.attr.listLayout, R.attr.multiChoiceItemLayout,
            R.attr.showTitle, R.attr.singleChoiceItemLayout
        )
        @JvmField
        val imageViewAttrs = intArrayOf(
            android.R.attr.src, R.attr.srcCompat, R.attr.tint, R.attr.tintMode
        )
        @JvmField
        val seekBarAttrs = intArrayOf(
            android.R.attr.thumb, R.attr.tickMark, R.attr.tickMarkTint, R.attr.tickMarkTintMode
        )
        @JvmField
        val textViewDrawableAttrs = intArrayOf(
            android.R.attr.textAppearance, android.R.attr.drawableTop, android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight, android.R.attr.drawableStart, android.R.attr.drawableEnd
        )
        @JvmField
        val autoSizeTextAttrs = intArrayOf(
            android.R.attr.textAppearance, R.attr.autoSizeMaxTextSize, R.attr.autoSizeMinTextSize, R.attr.autoSizePresetSizes, R.attr.autoSizeStepGranularity, R.attr.autoSizeTextType, R.attr.drawableBottomCompat, R.attr.drawableEndCompat, R.attr.drawableLeftCompat, R.attr.drawableRightCompat, R.attr.drawableStartCompat, R.attr.drawableTint, R.attr
            .drawableTintMode, R.attr.drawableTopCompat, R.attr.emojiCompatEnabled, R.attr.firstBaselineToTopHeight, R.attr.fontFamily, R.attr.fontVariationSettings, R.attr.lastBaselineToBottomHeight, R.attr.lineHeight, R.attr.textAllCaps, R.attr.textLocale
        )
        /**
         * The two framework ids come first, at indices 0 and 1, and all app theme attributes
         * follow.
         */
        @JvmField
        val themeAttrs = intArrayOf(
            android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle, R.attr.actionBarDivider, R.attr.actionBarItemBackground, R.attr.actionBarPopupTheme, R.attr.actionBarSize, R.attr.actionBarSplitStyle, R.attr.actionBarStyle, R.attr
            .actionBarTabBarStyle, R.attr.actionBarTabStyle, R.attr.actionBarTabTextStyle, R.attr.actionBarTheme, R.attr.actionBarWidgetTheme, R.attr.actionButtonStyle, R.attr.actionDropDownStyle, R.attr.actionMenuTextAppearance, R.attr.actionMenuTextColor, R
                .attr.actionModeBackground, R.attr.actionModeCloseButtonStyle, R.attr.actionModeCloseContentDescription, R.attr.actionModeCloseDrawable, R.attr.actionModeCopyDrawable, R.attr.actionModeCutDrawable, R.attr.actionModeFindDrawable, R.attr
                .actionModePasteDrawable, R.attr.actionModePopupWindowStyle, R.attr.actionModeSelectAllDrawable, R.attr.actionModeShareDrawable, R.attr.actionModeSplitBackground, R.attr.actionModeStyle, R.attr.actionModeTheme, R.attr
                .actionModeWebSearchDrawable, R.attr.actionOverflowButtonStyle, R.attr.actionOverflowMenuStyle, R.attr.activityChooserViewStyle, R.attr.alertDialogButtonGroupStyle, R.attr.alertDialogCenterButtons, R.attr
                .alertDialogStyle, R.attr.alertDialogTheme, R.attr.autoCompleteTextViewStyle, R.attr.borderlessButtonStyle, R.attr.buttonBarButtonStyle, R.attr.buttonBarNegativeButtonStyle, R.attr.buttonBarNeutralButtonStyle, R.attr
                .buttonBarPositiveButtonStyle, R.attr.buttonBarStyle, R.attr.buttonStyle, R.attr.buttonStyleSmall, R.attr.checkboxStyle, R.attr.checkedTextViewStyle, R.attr.colorAccent, R.attr.colorBackgroundFloating, R.attr.colorButtonNormal, R.attr
                .colorControlActivated, R.attr.colorControlHighlight, R.attr.colorControlNormal, R.attr.colorError, R.attr.colorPrimary, R.attr.colorPrimaryDark, R.attr.colorSwitchThumbNormal, R.attr.controlBackground, R.attr.dialogCornerRadius, R.attr
                .dialogPreferredPadding, R.attr.dialogTheme, R.attr.dividerHorizontal, R.attr.dividerVertical, R.attr.dropDownListViewStyle, R.attr.dropdownListPreferredItemHeight, R.attr.editTextBackground, R.attr.editTextColor, R.attr.editTextStyle, R.attr
                .homeAsUpIndicator, R.attr.imageButtonStyle, R.attr.listChoiceBackgroundIndicator, R.attr.listChoiceIndicatorMultipleAnimated, R.attr.listChoiceIndicatorSingleAnimated, R.attr.listDividerAlertDialog, R.attr.listMenuViewStyle, R.attr
                .listPopupWindowStyle, R.attr.listPreferredItemHeight, R.attr.listPreferredItemHeightLarge, R.attr.listPreferredItemHeightSmall, R.attr.listPreferredItemPaddingEnd, R.attr.listPreferredItemPaddingLeft, R.attr
                .listPreferredItemPaddingRight, R.attr.listPreferredItemPaddingStart, R.attr.panelBackground, R.attr.panelMenuListTheme, R.attr.panelMenuListWidth, R.attr.popupMenuStyle, R.attr.popupWindowStyle, R.attr.radioButtonStyle, R.attr.ratingBarStyle,
            R.attr.ratingBarStyleIndicator, R.attr.ratingBarStyleSmall, R.attr.searchViewStyle, R.attr.seekBarStyle, R.attr.selectableItemBackground, R.attr.selectableItemBackgroundBorderless, R.attr.spinnerDropDownItemStyle, R.attr.spinnerStyle, R.attr
                .switchStyle, R.attr.textAppearanceLargePopupMenu, R.attr.textAppearanceListItem, R.attr.textAppearanceListItemSecondary, R.attr.textAppearanceListItemSmall, R.attr.textAppearancePopupMenuHeader, R.attr
                .textAppearanceSearchResultSubtitle, R.attr.textAppearanceSearchResultTitle, R.attr.textAppearanceSmallPopupMenu, R.attr.textColorAlertDialogListItem, R.attr.textColorSearchUrl, R.attr.toolbarNavigationButtonStyle, R.attr.toolbarStyle, R
                .attr.tooltipForegroundColor, R.attr.tooltipFrameBackground, R.attr.viewInflaterClass, R.attr.windowActionBar, R.attr.windowActionBarOverlay, R.attr.windowActionModeOverlay, R.attr.windowFixedHeightMajor, R.attr.windowFixedHeightMinor,
            R.attr.windowFixedWidthMajor, R.attr.windowFixedWidthMinor, R.attr.windowMinWidthMajor, R.attr.windowMinWidthMinor, R.attr.windowNoTitle
        )
        @JvmField
        val allowStackingAttrs = intArrayOf(R.attr.allowStacking)
        @JvmField
        val checkboxAttrs = intArrayOf(
            android.R.attr.checkMark, R.attr.checkMarkCompat, R.attr.checkMarkTint, R.attr.checkMarkTintMode
        )
        @JvmField
        val compoundButtonAttrs = intArrayOf(
            android.R.attr.button, R.attr.buttonCompat, R.attr.buttonTint, R.attr.buttonTintMode
        )
        /**
         * The five framework ids fill indices 0–4, and the app's divider settings start at index
         * 5.
         */
        @JvmField
        val linearLayoutAttrs = intArrayOf(
            android.R.attr.gravity, android.R.attr.orientation, android.R.attr.baselineAligned, android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum, R.attr.divider, R.attr.dividerPadding, R.attr.measureWithLargestChild, R.attr.showDividers
        )
        @JvmField
        val popupWindowAttrs = intArrayOf(
            android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset
        )
        @JvmField
        val menuItemAttrs = intArrayOf(
            android.R.attr.enabled, android.R.attr.id, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.checkableBehavior
        )
        /**
         * Thirteen framework ids fill indices 0–12, and the app's menu attributes start at index
         * 13.
         */
        @JvmField
        val menuAttrs = intArrayOf(
            android.R.attr.icon, android.R.attr.enabled, android.R.attr.id, android.R.attr.checked, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.title, android.R.attr.titleCondensed, android.R.attr
            .alphabeticShortcut, android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick, R.attr.actionLayout, R.attr.actionProviderClass, R.attr.actionViewClass, R.attr.alphabeticModifiers, R.attr.contentDescription, R.attr.iconTint,
            R.attr.iconTintMode, R.attr.numericModifiers, R.attr.showAsAction, R.attr.tooltipText
        )
        @JvmField
        val navigationViewAttrs = intArrayOf(
            android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance, android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground, android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha, R.attr
                .preserveIconSpacing, R.attr.subMenuArrow
        )
        @JvmField
        val popupAttrs = intArrayOf(
            android.R.attr.popupBackground, android.R.attr.popupAnimationStyle, R.attr.overlapAnchor
        )
        @JvmField
        val dialogPaddingAttrs = intArrayOf(
            R.attr.paddingBottomNoButtons, R.attr.paddingTopNoTitle
        )
        @JvmField
        val searchViewAttrs = intArrayOf(
            android.R.attr.textAppearance, android.R.attr.focusable, android.R.attr.maxWidth, android.R.attr.text, android.R.attr.hint, android.R.attr.inputType, android.R.attr.imeOptions, R.attr.animateMenuItems, R.attr.animateNavigationIcon, R.attr
                .autoShowKeyboard, R.attr.closeIcon, R.attr.commitIcon, R.attr.defaultQueryHint, R.attr.goIcon, R.attr.headerLayout, R.attr.hideNavigationIcon, R.attr.iconifiedByDefault, R.attr.layout, R.attr.queryBackground, R.attr.queryHint, R.attr
                .searchHintIcon, R.attr.searchIcon, R.attr.searchPrefixText, R.attr.submitBackground, R.attr.suggestionRowLayout, R.attr.useDrawerArrowDrawable, R.attr.voiceIcon
        )
        @JvmField
        val spinnerAttrs = intArrayOf(
            android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt, android.R.attr.dropDownWidth, R.attr.popupTheme
        )
        @JvmField
        val switchAttrs = intArrayOf(
            android.R.attr.textOn, android.R.attr.textOff, android.R.attr.thumb, R.attr.showText, R.attr.splitTrack, R.attr.switchMinWidth, R.attr.switchPadding, R.attr.switchTextAppearance, R.attr.thumbTextPadding, R.attr.thumbTint, R.attr
                .thumbTintMode, R.attr.track, R.attr.trackTint, R.attr.trackTintMode
        )
        /**
         * Lists fontFamily twice, once from the framework and once from the app at index 12, so
         * the two come back at different indices.
         */
        @JvmField
        val textAppearanceAttrs = intArrayOf(
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R
                .attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight, R.attr.fontFamily, R.attr.fontVariationSettings, R.attr.textAllCaps, R.attr.textLocale
        )
        @JvmField
        val toolbarTitleAttrs = intArrayOf(
            android.R.attr.gravity, android.R.attr.minHeight, R.attr.buttonGravity, R.attr.collapseContentDescription, R.attr.collapseIcon, R.attr.contentInsetEnd, R.attr.contentInsetEndWithActions, R.attr.contentInsetLeft, R.attr
                .contentInsetRight, R.attr.contentInsetStart, R.attr.contentInsetStartWithNavigation, R.attr.logo, R.attr.logoDescription, R.attr.maxButtonHeight, R.attr.menu, R.attr.navigationContentDescription, R.attr.navigationIcon, R.attr.popupTheme, R.attr
                .subtitle, R.attr.subtitleTextAppearance, R.attr.subtitleTextColor, R.attr.title, R.attr.titleMargin, R.attr.titleMarginBottom, R.attr.titleMarginEnd, R.attr.titleMarginStart, R.attr.titleMarginTop, R.attr.titleMargins, R.attr
                .titleTextAppearance, R.attr.titleTextColor
        )
        @JvmField
        val themeViewAttrs = intArrayOf(
            android.R.attr.theme, android.R.attr.focusable, R.attr.paddingEnd, R.attr.paddingStart, R.attr.theme
        )
        @JvmField
        val backgroundTintAttrs = intArrayOf(
            android.R.attr.background, R.attr.backgroundTint, R.attr.backgroundTintMode
        )
        @JvmField
        val includeAttrs = intArrayOf(
            android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId
        )

        /**
         * Shared zero-length result of toObjectArray; it holds no slots, so callers cannot change
         * it.
         */
        @JvmField
        val emptyObjectArray: Array<Any?> = arrayOf()

        @JvmField
        val ninthInstance = SharedHelpers()
        @JvmField
        val tenthInstance = SharedHelpers()

        /**
         * Holds 33 names, the same count as eventShortNames; read by position the two pair up, for
         * example index 29 "ad_impression" with "_ai".
         */
        @JvmField
        val eventNames: Array<String> = arrayOf(
            "ad_activeview", "ad_click", "ad_exposure", "ad_query", "ad_reward",
            "adunit_exposure", "app_background", "app_clear_data", "app_exception", "app_remove", "app_store_refund",
            "app_store_subscription_cancel", "app_store_subscription_convert", "app_store_subscription_renew",
            "app_upgrade", "app_update", "ga_campaign", "error", "first_open", "first_visit", "in_app_purchase",
            "notification_dismiss", "notification_foreground", "notification_open", "notification_receive", "os_update",
            "session_start", "session_start_with_rollout", "user_engagement", "ad_impression", "screen_view",
            "ga_extra_parameter", "firebase_campaign"
        )
        /**
         * Single-name table holding only the impression event.
         */
        @JvmField
        val adImpressionEventNames: Array<String> = arrayOf("ad_impression")
        /**
         * The four app_store_* entries keep their full names. "_cmp" appears at both index 16 and
         * index 32, so a search from short name back to full name finds the first match,
         * "ga_campaign".
         */
        @JvmField
        val eventShortNames: Array<String> = arrayOf(
            "_aa", "_ac", "_xa", "_aq", "_ar", "_xu", "_ab", "_cd", "_ae", "_ui",
            "app_store_refund", "app_store_subscription_cancel", "app_store_subscription_convert",
            "app_store_subscription_renew", "_ug", "_au", "_cmp", "_err", "_f", "_v", "_iap", "_nd", "_nf", "_no",
            "_nr", "_ou", "_s", "_ssr", "_e", "_ai", "_vs", "_ep", "_cmp"
        )
        /**
         * A plain list of 20 names with no parallel short-name table in this class.
         */
        @JvmField
        val ecommerceEventNames: Array<String> = arrayOf(
            "purchase", "refund", "add_payment_info", "add_shipping_info", "add_to_cart",
            "add_to_wishlist", "begin_checkout", "remove_from_cart", "select_item", "select_promotion", "view_cart",
            "view_item", "view_item_list", "view_promotion", "ecommerce_purchase", "purchase_refund",
            "set_checkout_option", "checkout_progress", "select_content", "view_search_results"
        )

        /**
         * Reads four bytes in the buffer's current byte order and advances its position by 4;
         * fewer than four remaining bytes throws BufferUnderflowException.
         */
        @JvmStatic
        fun readUInt32(buffer: ByteBuffer): Long {
            val value = buffer.int.toLong()
            // Turns the signed int into its unsigned value by adding 2^32: bytes FF FF FF FE read
            // as -2 and return 4,294,967,294.
            return if (value < 0) value + 4294967296L else value
        }

        @JvmStatic
        fun readUInt64(buffer: ByteBuffer): Long {
            // The high word comes first, so this reads high then low and consumes 8 bytes in
            // total.
            val high = readUInt32(buffer) shl 32
            // A high word of 2^31 or more sets the sign bit after the shift (for example
            // 0x80000000 becomes Long.MIN_VALUE), so those values are rejected; by then only 4
            // bytes have been consumed.
            if (high < 0) {
                throw RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt")
            }
            // The high part is a multiple of 2^32 and the low part is below 2^32, so the sum
            // cannot overflow once the check above has passed.
            return high + readUInt32(buffer)
        }

        // Reads a signed big-endian 2.30 fixed-point number.
        @JvmStatic
        fun readFloat(byteBuffer: ByteBuffer): Double {
            val bytes = ByteArray(4)
            // Reads the four bytes directly, so the result is big-endian whatever byte order the
            // buffer is set to; the position advances by 4.
            byteBuffer.get(bytes)
            // Masking each shifted byte discards the sign extension from toInt, so the four bytes
            // combine into one 32-bit value.
            val value = (bytes[0].toInt() shl 24 and -16777216) or (bytes[1].toInt() shl 16 and 16711680) or
                (bytes[2].toInt() shl 8 and 65280) or (bytes[3].toInt() and 255)
            // Divides by 2^30: bytes 40 00 00 00 give 1.0, and C0 00 00 00 give -2.0.
            return value.toDouble() / 1.073741824E9
        }

        // Returns the value whose zero-based position equals i, or 1 when none matches.
        @JvmStatic
        fun findMatchingValue(i: Int): Int {
            // Maps 0 to 1, 1 to 2 and 2 to 3; any other input, such as -1 or 5, returns 1, the
            // same as 0, so callers cannot tell those cases apart.
            val values = intArrayOf(1, 2, 3)
            for (index in 0 until 3) {
                val value = values[index]
                if (value == 0) {
                    throw java.lang.NullPointerException()
                }
                if (value - 1 == i) {
                    return value
                }
            }
            return 1
        }

        // Reads a signed big-endian 16.16 fixed-point number.
        @JvmStatic
        fun readFixedPoint(byteBuffer: ByteBuffer): Double {
            val bytes = ByteArray(4)
            // As in readFloat, the bytes are assembled by hand, so the buffer's byte-order setting
            // does not apply.
            byteBuffer.get(bytes)
            val value = (bytes[0].toInt() shl 24 and -16777216) or (bytes[1].toInt() shl 16 and 16711680) or
                (bytes[2].toInt() shl 8 and 65280) or (bytes[3].toInt() and 255)
            // Divides by 2^16: bytes 00 01 80 00 are 98,304 and give 1.5, while FF FF 00 00 give
            // -1.0.
            return value.toDouble() / 65536.0
        }

        /**
         * Returns an lg1 only when rg1.a() is true and the flag chosen for i reads true; every
         * other path returns a new yg1.
         */
        @JvmStatic
        fun createAdapterForVersion(context: Context?, i: Int): kg1 {
            if (rg1.a()) {
                // The switch is on i - 2. For example, i = 22 or 23 selects zk.e, i = 7 selects
                // zk.b, i = 4, 5, 8, 9 or 10 selects zk.c, and i = 6 or 11 through 15 selects
                // zk.d. Any other i, such as 2, has no flag and returns yg1 at once.
                val flag: sk = when (i - 2) {
                    20, 21 -> zk.e
                    2, 3, 6, 7, 8 -> zk.c
                    5 -> zk.b
                    4, 9, 10, 11, 12, 13 -> zk.d
                    else -> null
                } ?: return yg1()
                // The flag's d() must return a Boolean; a null or a value of another type makes
                // the cast throw instead of falling back to yg1.
                if (flag.d() as Boolean) {
                    return lg1(context, i)
                }
            }
            return yg1()
        }

        /**
         * Appends the flag's string value only when it is non-null and non-empty; duplicates are
         * not checked, and a non-String value makes the cast throw.
         */
        @JvmStatic
        fun addIfNotEmpty(arrayList: ArrayList<Any?>, setting: sk) {
            val value = setting.d() as String?
            if (!TextUtils.isEmpty(value)) {
                arrayList.add(value)
            }
        }
    }
}
