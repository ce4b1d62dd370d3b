/*
 * Merges several unrelated callback roles into one class, with the int type choosing which branch
 * runs in the switch-based methods zza(Object), a and g. The fields first and second hold whatever
 * collaborators the chosen role needs, and each method casts them on use, so an instance must be
 * built with the constructor and payload matching the method that will be called. Used as a Query,
 * first is the SQL text and second an optional argument array. As an ad load callback, first
 * receives failures and successes. As a form show task, first is the host Activity and second the
 * dismiss listener.
 */
package app.consent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.RemoteException;
import android.view.Window;

import async.LoadCompletionCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.internal.ads.b12;
import com.google.android.gms.internal.ads.b30;
import com.google.android.gms.internal.ads.ds1;
import com.google.android.gms.internal.ads.ea2;
import com.google.android.gms.internal.ads.fs1;
import com.google.android.gms.internal.ads.j02;
import com.google.android.gms.internal.ads.jc;
import com.google.android.gms.internal.ads.jf1;
import com.google.android.gms.internal.ads.jv;
import com.google.android.gms.internal.ads.kf1;
import com.google.android.gms.internal.ads.kg1;
import com.google.android.gms.internal.ads.kk;
import com.google.android.gms.internal.ads.l62;
import com.google.android.gms.internal.ads.m30;
import com.google.android.gms.internal.ads.or0;
import com.google.android.gms.internal.ads.p52;
import com.google.android.gms.internal.ads.pe2;
import com.google.android.gms.internal.ads.pf1;
import com.google.android.gms.internal.ads.qg1;
import com.google.android.gms.internal.ads.rb0;
import com.google.android.gms.internal.ads.v31;
import com.google.android.gms.internal.ads.w71;
import com.google.android.gms.internal.ads.x60;
import com.google.android.gms.internal.ads.xe0;
import com.google.android.gms.internal.ads.xp;
import com.google.android.gms.internal.ads.xu;
import com.google.android.gms.internal.ads.xv;
import com.google.android.gms.internal.ads.y70;
import com.google.android.gms.internal.ads.ye0;
import com.google.android.gms.internal.ads.ze0;
import com.google.android.gms.internal.ads.zt;
import com.google.common.util.concurrent.ListenableFuture;

import consent.FormDismissListener;
import consent.RationaleCallback;
import consent.ShowFormTask;

import consentform.ConsentData;
import consentform.FormController;
import consentform.FormErrorBuilder;
import consentform.FormLifecycleCallbacks;
import consentform.MainThreadCheck;

import java.util.Iterator;
import java.util.List;

import sqlite.StatementBinder;

import tasks.DelegateRunnable;

public final class MultiCallback implements Query, MediationAdLoadCallback, ds1, y70, jf1, j02, w71, ShowFormTask {
    // Selects which of the merged callback behaviours this instance performs.
    public int type;
    /**
     * Generic payload whose meaning depends on type and on the method invoked; a mismatched cast
     * fails with ClassCastException.
     */
    public Object first;
    public Object second;
    public MultiCallback(int type) {
        this.type = type;
    }
    public MultiCallback(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }
    /**
     * Stores the application context rather than the given context, paired with a fresh l62 that
     * zza_2 later reads.
     */
    public MultiCallback(Context context) {
        this.type = 10;
        this.second = new l62();
        this.first = context.getApplicationContext();
    }
    /**
     * Argument order is reversed here: obj goes into second and obj2 into first, unlike the
     * (Object, int, Object) constructor.
     */
    public MultiCallback(Object obj, Object obj2, int typeValue) {
        this.type = typeValue;
        this.second = obj;
        this.first = obj2;
    }
    /**
     * A SQL-only query with no arguments; second stays null, so bindArgs binds nothing.
     */
    public MultiCallback(String str) {
        this(str, 0, null);
    }
    public MultiCallback(Object obj, int typeValue, Object obj2) {
        this.type = typeValue;
        this.first = obj;
        this.second = obj2;
    }
    public MultiCallback(ConsentData consentData) {
        this.type = 14;
        this.first = consentData;
    }
    @Override
    public void zza(Object obj) {
        switch (type) {
            default:
                pe2 defaultItem = (pe2) obj;
                return;
            case 12:
                pe2 item = (pe2) obj;
                return;
        }
    }
    @Override
    public void a(Object value) {
        switch (type) {
            default:
                return;
            // Type 2 expects first to be a ds1 callback and second a ze0 whose field a serves as
            // the executor for every step below.
            case 2:
                xe0 result = (xe0) value;
                ds1 callback = (ds1) first;
                ze0 owner = (ze0) second;
                List list = result.a;
                if (list == null || list.isEmpty()) {
                    // A null or empty list skips chaining entirely and hands the callback to a
                    // DelegateRunnable on the same executor.
                    owner.a.execute(new DelegateRunnable(5, callback));
                } else {
                    // Chain every pending future, each recovering from failures before the next one runs.
                    ListenableFuture chain = fs1.d(null);
                    Iterator<ListenableFuture> it = list.iterator();
                    while (it.hasNext()) {
                        // Each pass wraps the previous chain, so a three-element list nests three
                        // times and the last element's step ends up outermost.
                        chain = fs1.g(fs1.c(chain, Throwable.class, new rb0(1, callback), owner.a), new ye0(owner, callback, it.next()), owner.a);
                    }
                    // The completion callback is attached once, to the fully built chain.
                    fs1.k(chain, new LoadCompletionCallback(owner, callback, 5), owner.a);
                }
                return;
            case 4:
                ((x60) value).m0((String) first, (xp) second);
                return;
            case 7:
                ((pf1) second).f.c.s((kf1) first);
                return;
        }
    }
    @Override
    public String getSql() {
        return (String) this.first;
    }
    @Override
    public void bindArgs(StatementBinder binder) {
        // A null array means the statement has no arguments.
        Object[] objArr = (Object[]) this.second;
        if (objArr == null) {
            return;
        }
        int length = objArr.length;
        int index = 0;
        // Bind positions are 1-based, so the index is advanced before binding.
        while (index < length) {
            Object obj = objArr[index];
            index++;
            if (obj == null) {
                binder.bindNull(index);
            } else if (obj instanceof byte[]) {
                binder.bindBlob(index, (byte[]) obj);
            } else if (obj instanceof Float) {
                // Floats are widened and bound as doubles; note that bindDouble and bindString
                // take the value before the index.
                binder.bindDouble(((Float) obj).floatValue(), index);
            } else if (obj instanceof Double) {
                binder.bindDouble(((Double) obj).doubleValue(), index);
            } else if (obj instanceof Long) {
                binder.bindLong(index, ((Long) obj).longValue());
            } else if (obj instanceof Integer) {
                binder.bindLong(index, ((Integer) obj).intValue());
            } else if (obj instanceof Short) {
                binder.bindLong(index, ((Short) obj).shortValue());
            } else if (obj instanceof Byte) {
                binder.bindLong(index, ((Byte) obj).byteValue());
            } else if (obj instanceof String) {
                binder.bindString((String) obj, index);
            } else if (obj instanceof Boolean) {
                // Booleans are stored as integers, 1 for true and 0 for false.
                binder.bindLong(index, ((Boolean) obj).booleanValue() ? 1L : 0L);
            } else {
                // Unsupported types such as Character throw here, after the earlier positions have
                // already been bound.
                throw new IllegalArgumentException("Cannot bind " + obj + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
        }
    }
    @Override
    public void onFailure(AdError adError) {
        try {
            ((jv) this.first).zzf(adError.zza());
        } catch (RemoteException e) {
            b30.zzh("", e);
        }
    }
    @Override
    public Object onSuccess(Object obj) {
        xv result;
        // A null mapper is reported through the failure path and yields null; otherwise the mapper
        // is forwarded and an xv built from second is returned.
        UnifiedNativeAdMapper unifiedNativeAdMapper = (UnifiedNativeAdMapper) obj;
        if (unifiedNativeAdMapper == null) {
            b30.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
            try {
                ((jv) this.first).a("Adapter returned null.");
            } catch (RemoteException e) {
                b30.zzh("", e);
            }
            result = null;
        } else {
            try {
                ((jv) this.first).f0(new xu(unifiedNativeAdMapper));
            } catch (RemoteException e) {
                b30.zzh("", e);
            }
            result = new xv((zt) this.second);
        }
        return result;
    }
    @Override
    public void g(Throwable th) {
        switch (type) {
            default:
                // The default branch records the throwable on the kg1 task, calls zzf(false), then
                // passes the same task to the qg1 in first.
                Object obj = second;
                kg1 task = (kg1) obj;
                task.d(th);
                task.zzf(false);
                ((qg1) first).a((kg1) obj);
                return;
            case 2:
                ((ds1) first).g(th);
                ze0 owner = (ze0) second;
                m30.e.execute(new jc(8, owner));
                return;
            case 4:
                // Type 4 ignores failures.
                return;
            case 7:
                ((pf1) second).f.c.f0((kf1) first, th);
                return;
        }
    }
    @Override
    public void zza() {
        v31 source = (v31) first;
        kk listener = (kk) second;
        source.a.N1(listener);
    }
    @Override
    public b12 zza_2() {
        // Combines the application context stored by the Context constructor with config taken
        // from the l62.
        ea2 config = ((l62) second).zza_2();
        Context context = (Context) first;
        return new p52(context, config);
    }
    @Override
    public void showForm(FormController form) {
        Activity activity = (Activity) first;
        RationaleCallback error;
        FormDismissListener listener = (FormDismissListener) second;
        // Must run on the main thread before any form state is touched.
        MainThreadCheck.verify();
        // The atomic flag lets only the first call proceed; every later call gets error code 3,
        // with the message chosen by loadingPrivacyOptions.
        if (!form.showInvoked.compareAndSet(false, true)) {
            error = !form.loadingPrivacyOptions ? new FormErrorBuilder("ConsentForm#show can only be invoked once.", 3).build() : new FormErrorBuilder("Privacy options form is being loading. Please try again later.", 3).build();
        } else {
            // Lifecycle callbacks are registered on the application and also kept on the form so
            // they can be found later.
            FormLifecycleCallbacks lifecycleCallbacks = new FormLifecycleCallbacks(form, activity);
            form.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            form.lifecycleCallbacks.set(lifecycleCallbacks);
            form.activityHolder.activity = activity;
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(form.formView);
            // Not cancelable, so back presses cannot dismiss the form.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // -1 is MATCH_PARENT for both dimensions, and ColorDrawable(0) gives a fully
                // transparent background behind the form view.
                window.setLayout(-1, -1);
                window.setBackgroundDrawable(new ColorDrawable(0));
                // 16777216 is 0x01000000, the platform's hardware acceleration window flag.
                window.setFlags(16777216, 16777216);
                // The listener is stored before show so a dismissal during presentation can reach
                // it.
                form.dismissListener.set(listener);
                dialog.show();
                form.dialog = dialog;
                form.formView.dispatchEvent("UMP_messagePresented", "");
                return;
            } else {
                error = new FormErrorBuilder("Activity with null windows is passed in.", 3).build();
            }
        }
        // Errors reach the listener synchronously rather than being thrown.
        listener.onFormDismissed(error);
    }
    @Override
    public void onFailure(String str) {
        // Wraps a plain message as an AdError with code 0 and domain "undefined".
        onFailure(new AdError(0, str, "undefined"));
    }
    @Override
    public void zza(boolean flag, int code, String str, String str2) {
        ((or0) this.first).b();
        x60 adView = (x60) this.second;
        adView.zzY();
        adView.zzN().P();
    }
}
