package com.velsabex.mifisetting.fragment;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsabex.mifisetting.model.DownloadFileInfo;
import com.velsabex.mifisetting.network.NetworkContact;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * A custom Loader that loads the file list of a folder on the device.
 */
public class FileLoader extends AsyncTaskLoader<List<DownloadFileInfo>> {

    /**
     * The last result delivered, kept so a restart can redeliver it without a new request.
     */
    private List<DownloadFileInfo> mData;

    private String mPath;
    private Context mContext;
    /**
     * Page number sent to the device; starts at 1 unless the constructor or setIndexPage sets it.
     */
    private int indexPage = 1;

    /**
     * The path is sent as path_SD_CARD, meaning a folder on the device's card.
     */
    FileLoader(Context context, String path, int page) {
        super(context);
        mContext = context;
        mPath = path;
        indexPage = page;
    }

    public void setIndexPage(int indexPage) {
        this.indexPage = indexPage;
    }

    @Override
    public List<DownloadFileInfo> loadInBackground() {
        Log.i("logo", "loadInBackground");
        Log.i("logo", "loadInBackground mPath:" + mPath);
        ArrayList<DownloadFileInfo> list = new ArrayList<>();
        // Any failure (network, non-2xx, bad JSON, missing keys) is logged and yields the empty
        // list, so the caller cannot tell an error from an empty folder.
        try {

            OkHttpClient client = new OkHttpClient();
            RequestBody form = new FormBody.Builder()
                    .add("isTest", "0")
                    .add("goformId", "HTTPSHARE_ENTERFOLD")
                    .add("indexPage", indexPage + "")
                    .add("path_SD_CARD", mPath)
                    .build();
            Request request = new Request.Builder()
                    .url(NetworkContact.SET_URL).post(form)
                    .build();

            // Synchronous call; it is fine here only because loadInBackground runs off the main
            // thread.
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                String str = response.body().string();
                Log.i("logo", "result:" + str);
                JSONObject jsonObject = new JSONObject(str);
                // The response nests JSON as a string: the result field holds another JSON text
                // whose fileInfo field holds the file array.
                String result = jsonObject.getString("result");
                JSONObject resultObject = new JSONObject(result);
                String fileInfo = resultObject.getString("fileInfo");
                // An empty fileInfo keeps the empty list rather than passing "" to Gson.
                if(!TextUtils.isEmpty(fileInfo)){
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<DownloadFileInfo>>() {}.getType();
                    // Gson can return null for the text null, so the result may be null.
                    list = gson.fromJson(fileInfo, listType);

                }


            }
            response.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("logo", "loadInBackground list:" + list);
        return list;

    }

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(List<DownloadFileInfo> data) {
        Log.i("logo", "deliverResult");
        if (isReset()) {
            // An async query came in while the loader is reset.  We
            // don't need the result.
            return;
        }
        // Cached even when stopped, so onStartLoading can redeliver it later.
        mData = data;

        if (isStarted()) {
            // If the Loader is in a started state, have the superclass deliver the
            // results to the client.
            super.deliverResult(data);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        Log.i("logo", "onStartLoading");
        if (mData != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mData);
        }

        // A cached result is shown at once, but a fresh load still runs if content changed;
        // takeContentChanged also clears that flag.
        if (takeContentChanged() || mData == null) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        Log.i("logo", "onStopLoading");
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(List<DownloadFileInfo> data) {
        Log.i("logo", "onCanceled");
        super.onCanceled(data);
    }

    @Override
    protected void onReset() {
        // mData is not cleared here, so a loader restarted after reset still redelivers the old
        // list before loading.
        Log.i("logo", "onReset");
        // Ensure the loader is stopped
        onStopLoading();
    }

}
