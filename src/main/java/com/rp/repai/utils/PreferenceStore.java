/*
 * Reads and writes one app's account, order-count, display and search-history values in a single
 * SharedPreferences file whose name is held in prefsName. Each method opens that file through the
 * given Context, so callers need no setup beyond passing a Context, and every setter writes
 * through commit(), which saves synchronously before returning. A getter and its setter share a
 * literal key string, and a getter returns its own fallback when the key was never written.
 * addHistory and getHistory share a comma-joined "history" string, and clearHistory and
 * clearLoginInfo overwrite keys with "" rather than removing them.
 */
package com.rp.repai.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Arrays;

public class PreferenceStore {
    /**
     * Shared instance; the class holds no instance state, so every call reads the file through the
     * Context it is given.
     */
    public static final PreferenceStore instance = new PreferenceStore();

    /**
     * Public and mutable, so changing it sends all later reads and writes to a different
     * preferences file; values already saved under the old name stay there.
     */
    public static String prefsName = "repai";

    /**
     * 获取缓存的 appoid
     */
    public String getAppoid(Context context) {
        SharedPreferences share = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        // Falls back to "" when no appoid has been saved.
        return share.getString("appoid", "");
    }

    public void setCoin(Context context, int coin) {
        SharedPreferences share = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putInt("coin", coin);
        // commit() writes to disk on the calling thread; its boolean result is dropped here.
        edit.commit();
    }

    /**
     * 保存 appoid
     */
    public void setAppoid(Context context, String appoid) {
        SharedPreferences share = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putString("appoid", appoid);
        edit.commit();
    }

    public void setGridView(Context context, boolean isGrid) {
        SharedPreferences share = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putBoolean("isGridView", isGrid);
        edit.commit();
    }

    public String getAccessToken(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        // Stored form is Base64 text written by setAccessToken; a never-set key gives the ""
        // default, which is then decoded like any other value.
        String str = share.getString("access_token", "");
        byte[] b = Base64.decode(str, Base64.DEFAULT);
        // Uses the platform default charset, the same one setAccessToken's getBytes() uses, so a
        // round trip gives back the original text.
        return new String(b);
    }


    public void setOrderCount(Context context, int count) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putInt("order_count", count);
        edit.commit();
    }

    public void setAccessToken(Context context, String access_token) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();

        // Base64.DEFAULT adds a line break to the encoded text; Base64.decode in getAccessToken
        // accepts it. A null access_token throws a NullPointerException before anything is
        // written.
        String str = Base64.encodeToString(access_token.getBytes(), Base64.DEFAULT);
        edit.putString("access_token", str);
        edit.commit();

    }

    public void setWaitPayment(Context context, int count) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putInt("wait_payment", count);
        edit.commit();
    }

    public void setPhone(Context context, String phone) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putString("phone", phone);
        edit.commit();
    }

    public boolean isGridView(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        // Defaults to true, so grid mode is on until setGridView(false) is saved.
        return share.getBoolean("isGridView", true);
    }

    public String getUid(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getString("uid", "");
    }

    public void setWaitDelivery(Context context, int count) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putInt("wait_delivery", count);
        edit.commit();
    }

    public void setUid(Context context, String uid) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putString("uid", uid);
        edit.commit();
    }

    public String getName(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        // Returns a fixed fallback string, not "", when no name has been saved, so callers cannot
        // tell an unset name by emptiness.
        return share.getString("name", "游客");
    }

    public void setWaitReceipt(Context context, int count) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putInt("wait_receipt", count);
        edit.commit();
    }

    public void setName(Context context, String name) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putString("name", name);
        edit.commit();
    }

    public String getUserImage(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getString("userImage", "");
    }

    public void setGrade(Context context, int grade) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putInt("grade", grade);
        edit.commit();
    }

    public void setUserImage(Context context, String userImage) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putString("userImage", userImage);
        edit.commit();
    }

    public String getUserImageHD(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getString("userImageHD", "");
    }

    /**
     * Stored under "sex". getSex returns 1 when the key was never set.
     */
    public void setSex(Context context, int sex) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putInt("sex", sex);
        edit.commit();
    }

    public void setUserImageHD(Context context, String userImageHD) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putString("userImageHD", userImageHD);
        edit.commit();
    }

    public String getSearch(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        // Same pattern as getName: an unset key gives a fixed placeholder string instead of "".
        return share.getString("search", "搜索你感兴趣的商品");
    }

    public void setIntegral(Context context, int integral) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putInt("integral", integral);
        edit.commit();
    }

    public void setSearch(Context context, String search) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putString("search", search);
        edit.commit();
    }

    public int getCoin(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        // Order and wallet counters fall back to 0 when never set.
        return share.getInt("coin", 0);
    }

    public void setReXunJson(Context context, String ReXunJson) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        // Key is "ReXunJSON", spelled differently from the method name; getReXunJson reads the
        // same literal, so both must change together.
        edit.putString("ReXunJSON", ReXunJson);
        edit.commit();
    }

    public int getOrderCount(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getInt("order_count", 0);
    }

    public void setUmPhone(Context context, String UmPhone) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        // setUmPhone, setUmQq, setUmServiceTime, setUmHdImg and setUmHdUrl write under the
        // upper-case keys shown; each matching getter must use the identical key.
        edit.putString("UMPhone", UmPhone);
        edit.commit();
    }

    public int getWaitPayment(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getInt("wait_payment", 0);
    }

    public void setUmQq(Context context, String UmQq) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putString("UMQQ", UmQq);
        edit.commit();
    }

    public int getWaitDelivery(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getInt("wait_delivery", 0);
    }

    public void setUmServiceTime(Context context, String UmServiceTime) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        // Key stays "UMFuWuTime" even though the method is setUmServiceTime; getUmServiceTime
        // reads this same key.
        edit.putString("UMFuWuTime", UmServiceTime);
        edit.commit();
    }

    public int getWaitReceipt(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getInt("wait_receipt", 0);
    }

    public void setUmHdImg(Context context, String UMHDIMG) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putString("UMHDIMG", UMHDIMG);
        edit.commit();
    }

    public int getGrade(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getInt("grade", 0);
    }

    public void setUmHdUrl(Context context, String UMHDURL) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        edit.putString("UMHDURL", UMHDURL);
        edit.commit();
    }

    public int getSex(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        // Default is 1, not 0 like the other int getters.
        return share.getInt("sex", 1);
    }

    public void addHistory(Context context, String name) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        // Reads the current list first, so the new entry is built from the stored value rather
        // than replacing it.
        String history = share.getString("history", "");
        // Splitting "" gives one empty element, so an empty history reaches the equals("") check
        // below, not the trim.
        String[] historys = history.split(",");
        // Trims a list of more than 10 entries to its first 10 before adding; for example 12
        // stored entries "a,...,l" become "a,...,j".
        if (historys.length > 10) {
            String[] firstTen = new String[10];
            System.arraycopy(historys, 0, firstTen, 0, 10);
            history = TextUtils.join(",", firstTen);
        }
        // Compares the possibly trimmed string, so this branch runs only when nothing was stored;
        // the name is then saved alone with no comma.
        if (history.equals("")) {
            edit.putString("history", name);
            edit.commit();
        } else {
            StringBuilder sb = new StringBuilder(history);
            // A name already in the list is left where it is and not moved to the front; otherwise
            // it is prepended as "name,". With 10 entries stored, adding a new name saves 11, and
            // the next addHistory trims back to 10 before prepending again.
            if (!Arrays.asList(history.split(",")).contains(name)) {
                sb.insert(0, name + ",");
            }
            // The string is written even when the name was already present, so a trim done above
            // is saved then too.
            edit.putString("history", sb.toString());
            edit.commit();
        }
    }

    public int getIntegral(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getInt("integral", 0);
    }

    public String getReXunJson(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getString("ReXunJSON", "");
    }

    public String getUmPhone(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        // Getters for the UM keys return fixed fallback strings when unset; getUmHdImg and
        // getUmHdUrl fall back to "".
        return share.getString("UMPhone", "4000000000");
    }

    public String getUmQq(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getString("UMQQ", "100000000");
    }

    public String getUmServiceTime(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getString("UMFuWuTime", "服务时间:9:00-18:00(工作日)");
    }

    public String getUmHdImg(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getString("UMHDIMG", "");
    }

    public String getUmHdUrl(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        return share.getString("UMHDURL", "");
    }

    public String[] getHistory(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);

        String history = share.getString("history", "");
        // Returns null, not an empty array, when nothing is stored or after clearHistory, so
        // callers must null-check.
        if (history.equals("")) {
            return null;
        } else {
            String[] historys = history.split(",");
            // Caps the result at 10 even when addHistory has left 11 entries stored; the newest
            // entries are at the front, so the oldest is the one dropped.
            if (historys.length > 10) {
                String[] firstTen = new String[10];
                System.arraycopy(historys, 0, firstTen, 0, 10);
                return firstTen;
            } else {
                return historys;
            }
        }
    }

    public void clearHistory(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        // Stores "" instead of removing the key, which getHistory and addHistory both treat as an
        // empty history.
        edit.putString("history", "");
        edit.commit();
    }

    public void clearLoginInfo(Context context) {
        SharedPreferences share = context.getSharedPreferences(prefsName,
                context.MODE_PRIVATE);
        Editor edit = share.edit();
        // Clears only the token and the two image keys; uid, name, phone, the counters and the
        // history stay saved.
        edit.putString("access_token", "");
        edit.putString("userImage", "");
        edit.putString("userImageHD", "");
        edit.commit();
    }

}
