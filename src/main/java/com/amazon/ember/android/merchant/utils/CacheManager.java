/*
 * Stores one string per CacheKey in a private app file named after the key's value plus ".txt",
 * either as given or as JSON made by EmberObjectMapper. Reading returns the file's first line,
 * optionally mapped back to a class. loadAsynchronously runs the typed load on an AsyncTask:
 * onAboutToLoad is called before the load and onLoaded after it, both on the main thread. A null
 * context or an IOException gives false or null instead of an exception.
 */
package com.amazon.ember.android.merchant.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.ember.android.merchant.client.EmberObjectMapper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class CacheManager {

    public static enum CacheKey {
        /**
         * The value is the base name of the cache file for this key.
         */
        SelectedVoucher("SelectedVoucher");

        public String value;

        CacheKey(String value) {
            this.value = value;
        }
    }

    public static <T> void loadAsynchronously(Context context, CacheKey key, Class<T> cls, CacheLoaderListener<T> listener) {
        // AsyncTask.execute has to be called from the main thread.
        new CacheLoaderTask<T>(context, key, cls, listener).execute();
    }

    public interface CacheLoaderListener<T> {

        public void onAboutToLoad();

        public void onLoaded(T data);
    }

    private static class CacheLoaderTask<T> extends AsyncTask<T, T, T> {

        private final CacheKey mKey;
        private final Class<T> mClazz;
        private final Context mContext;
        private final CacheLoaderListener<T> mListener;

        CacheLoaderTask(Context context, CacheKey key, Class<T> cls, CacheLoaderListener<T> listener) {
            mListener = listener;
            mKey = key;
            mContext = context;
            mClazz = cls;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Exceptions from the listener are swallowed so that the load still runs.
                mListener.onAboutToLoad();
            } catch (Exception e) {
            }
        }

        @Override
        protected T doInBackground(T... params) {
            T data = null;
            try {
                // Any failure is logged and leaves null, so onLoaded gets null for missing or
                // unreadable data.
                data = load(mContext, mKey, mClazz);
            } catch (Exception e) {
                ALog.error(e);
            }

            return data;
        }

        @Override
        protected void onPostExecute(T data) {
            mListener.onLoaded(data);
        }
    }

    public static boolean save(Context context, String data, CacheKey key) {
        FileOutputStream fos;
        boolean success = false;
        if (context == null) {
            return success;
        }

        try {
            // MODE_PRIVATE replaces any earlier file for the same key.
            fos = context.openFileOutput(key.value + ".txt", Context.MODE_PRIVATE);
            Writer out = new OutputStreamWriter(fos);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            // Reached only when both the write and the close finish; an IOException leaves false.
            success = true;
        } catch (IOException e) {
        }

        return success;
    }

    public static <T> boolean save(Context context, Object data, CacheKey key) {
        FileOutputStream fos;
        boolean success = false;
        if (context == null) {
            return success;
        }

        try {
            fos = context.openFileOutput(key.value + ".txt", Context.MODE_PRIVATE);
            Writer out = new OutputStreamWriter(fos);
            try {
                // Serializes the object to a JSON string. A caller whose argument is statically a
                // String gets the plain-text overload instead.
                out.write(EmberObjectMapper.getInstance().writeValueAsString(data));
            } finally {
                out.close();
            }
            success = true;
        } catch (IOException e) {
        }

        return success;
    }

    public static String load(Context context, CacheKey key) {
        if (context == null) {
            return null;
        }

        String content = null;

        try {
            FileInputStream fis;
            fis = context.openFileInput(key.value + ".txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            // Only the first line is returned, so anything after a line break is lost; an empty
            // file gives null.
            content = reader.readLine();
            reader.close();
        } catch (IOException e) {
        }

        return content;
    }

    public static <T> T load(Context context, CacheKey key, Class<T> cls) {
        T serializedObject = null;
        if (context != null) {
            try {
                // The stored text from the single-line load is mapped to the class; an IOException
                // from mapping leaves null.
                serializedObject = EmberObjectMapper.getInstance().readValue(load(context, key), cls);
            } catch (IOException e) {
            }
        }

        return serializedObject;
    }
}
