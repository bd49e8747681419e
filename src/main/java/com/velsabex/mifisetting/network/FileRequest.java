/*
 * Uploads local files to the device's share folder and downloads files from it to local storage,
 * reporting progress and results through an IRequestHandler. For uploads, a background thread
 * first posts a folder-enter command. It then handles one file at a time: getFile takes the head
 * of the list, isFileExist asks whether the name is taken and picks a name, and doUpload sends the
 * file and calls back into isFileExist for the next one. Downloads follow the same pattern with
 * getDownloadFileName, doDownload and saveFile. Both chains share restClient and failureSize, and
 * each consumes the list passed in from the front.
 */
package com.velsabex.mifisetting.network;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velsabex.mifisetting.common.CommonMessage;
import com.velsabex.mifisetting.model.DownloadFileInfo;
import com.velsabex.mifisetting.sd.FileInfo;
import com.velsabex.mifisetting.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileRequest {
    /**
     * Connect, read and write may each take up to 100 minutes so long transfers are not cut off;
     * only doUpload and doDownload use this client, while the two form posts build their own with
     * default timeouts.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.MINUTES)
            .readTimeout(100, TimeUnit.MINUTES)
            .writeTimeout(100, TimeUnit.MINUTES)
            .build();
    /**
     * Replaced on every upload or download call; all progress, success and error reports go to it.
     */
    IRequestHandler restClient;
    private String parentPath;
    /**
     * Held by reference; getFile removes index 0 each time, so the caller's list is emptied as
     * files are handled.
     */
    ArrayList<FileInfo> fileList;
    /**
     * Media type string from upload, parsed for the file part of every multipart body.
     */
    String type;
    ArrayList<DownloadFileInfo> downloadFileList;


    /**
     * Counts failed files along the chain and is sent as a string in the final callback; for three
     * uploads where only the second fails, the last callback carries "1".
     */
    int failureSize = 0;


    /**
     * Returns at once; all network work and all list removals happen on the new thread.
     */
    public void upload(final ArrayList<FileInfo> fileList, IRequestHandler restClient, final String type) {
        Log.v("logo", "FileRequest upload");
        this.restClient = restClient;
        this.type = type;
        this.fileList = fileList;

        new Thread() {
            @Override
            public void run() {
                super.run();
                enterFoloder();

            }
        }.start();
    }

    /**
     * Reports "progress" with the count before removal, so three files give 3, 2, 1; returns null
     * when the list is null or empty.
     */
    private File getFile() {
        File file = null;
        if (fileList != null && !fileList.isEmpty()) {
            restClient.onBussinessSuccess("progress", fileList.size() + "");
            FileInfo info = fileList.get(0);
            file = new File(info.filePath);
            fileList.remove(0);
        }
        return file;
    }

    private void doUpload(String name, File file) {
        Log.v("logo", "FileRequest doUpload file:" + (file != null ? file.getAbsolutePath() : null));

        // Stays false when the file is missing, the call throws, the status is not 2xx, or the
        // reply's result is not "success" ignoring case.
        boolean isSuccessful = false;
        try {
            if (file != null && file.exists()) {
                long time = System.currentTimeMillis();
                // The unix part is whole seconds, so 5,250 ms is sent as "5"; the file part uses
                // the name chosen by isFileExist, which may be the renamed one.
                RequestBody fileBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("path_SD_CARD_time", ScreenUtils.formateTime(time))
                        .addFormDataPart("path_SD_CARD_time_unix", time / 1000 + "")
                        .addFormDataPart("filename", name, RequestBody.create(MediaType.parse(type), file))
                        .build();
                Request request = new Request.Builder().header("Content-Length", file.length() + "")
                        .url(NetworkContact.UPLOAD_URL).tag(name)
                        .post(fileBody)
                        .build();
                Response response = client.newCall(request).execute();
                if (response != null && response.isSuccessful()) {
                    String result = response.body().string();
                    Log.v("logo", "FileRequest doUpload result:" + result);
                    Gson gson = new Gson();
                    CommonMessage common = gson.fromJson(result, CommonMessage.class);
                    isSuccessful = common.getResult().equalsIgnoreCase("success");
                }
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The outcome and whether files remain pick one of four branches: finish with success,
        // continue, finish with error, or count the failure and continue; the final tag is the
        // last file's name.
        if (isSuccessful && fileList.isEmpty()) {
            restClient.onBussinessSuccess(name, failureSize + "");
        } else if (isSuccessful && !fileList.isEmpty()) {
            // The next file is handled inside this call, so frames accumulate per file and unwind
            // only when the list is empty.
            isFileExist(getFile());
        } else if (!isSuccessful && fileList.isEmpty()) {
            failureSize++;
            restClient.onBussinessError(name, failureSize + "");
        } else {
            failureSize++;
            isFileExist(getFile());
        }
    }

    //---------------------------------------------------------------download-----------------------------------------------------
    private String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mmc2";

    /**
     * Same flow as upload but with no folder-enter step; the first name is taken on the new
     * thread.
     */
    public void download(ArrayList<DownloadFileInfo> downloadFileList, String parentPath, IRequestHandler restClient) {
        Log.v("logo", "FileRequest download");

        this.restClient = restClient;
        this.downloadFileList = downloadFileList;
        this.parentPath = parentPath;

        new Thread() {
            @Override
            public void run() {
                super.run();
                doDownload(getDownloadFileName());
            }
        }.start();

    }

    /**
     * With parentPath "/mmc2/music" and "a.mp3", the request path is "/mmc2/music/a.mp3" after
     * BASE_URL; a null or empty name sends nothing and counts as a failure.
     */
    public void doDownload(final String fileName) {
        boolean isSuccessful = false;

        try {

            Log.v("logo", "FileRequest doDownload fileName:" + fileName);
            Log.v("logo", "FileRequest doDownload parentPath:" + parentPath);
            if (!TextUtils.isEmpty(fileName)) {
                Request request = new Request.Builder()
                        .url(NetworkContact.BASE_URL + parentPath + "/" + fileName)
                        .build();
                Response response = client.newCall(request).execute();


                Log.v("logo", "FileRequest doDownload response:" + response);

                if (response != null && response.isSuccessful()) {
                    // Set only after saveFile returns, so a rejected name or write error leaves it
                    // false via the catch.
                    saveFile(response.body().byteStream(), fileName);
                    isSuccessful = true;

                }
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.v("logo", "FileRequest doDownload isSuccessful:" + isSuccessful);

        // Same four-way choice as doUpload, with the fixed tag "download" and the next file
        // fetched through a nested call.
        if (isSuccessful && downloadFileList.isEmpty()) {
            restClient.onBussinessSuccess("download", failureSize + "");
        } else if (isSuccessful && !downloadFileList.isEmpty()) {
            doDownload(getDownloadFileName());
        } else if (!isSuccessful && downloadFileList.isEmpty()) {
            failureSize++;
            restClient.onBussinessError("download", failureSize + "");
        } else {
            failureSize++;
            doDownload(getDownloadFileName());
        }
    }

    /**
     * Writes the stream to downloadPath/name, replacing any existing file. The stream is closed on
     * the rejection path and after the copy, whether it completes or fails.
     */
    private void saveFile(InputStream is, String name) throws Exception {
        byte[] buf = new byte[2048];
        File baseDir = new File(downloadPath);
        File file = new File(baseDir, name);
        String basePath = baseDir.getCanonicalPath();
        // The separator stops sibling matches: "../mmc2x/a" resolves to ".../mmc2x/a", which
        // starts with ".../mmc2" but not ".../mmc2/"; the exception is counted as a failure in
        // doDownload.
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            is.close();
            throw new IOException("Invalid file name: " + name);
        }
        Log.v("logo", "FileRequest saveFile file.getParentFile().getAbsolutePath():" + file.getParentFile().getAbsolutePath());
        Log.v("logo", "FileRequest saveFile file.getParentFile().exists():" + file.getParentFile().exists());
        if (!file.getParentFile().exists()) {
            file.mkdirs();

        }
        Log.v("logo", "FileRequest saveFile file.getAbsolutePath():" + file.getAbsolutePath());
        Log.v("logo", "FileRequest saveFile file.exists():" + file.exists());

        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            is.close();
            fos.close();
        }
    }

    /**
     * Mirrors getFile: reports "progress" with the count before removal and returns null once the
     * list is empty.
     */
    private String getDownloadFileName() {
        String name = null;
        if (downloadFileList != null && !downloadFileList.isEmpty()) {
            restClient.onBussinessSuccess("progress", downloadFileList.size() + "");
            DownloadFileInfo info = downloadFileList.get(0);
            name = info.getFileName();
            downloadFileList.remove(0);
        }
        return name;
    }

    /**
     * Any non-2xx reply or exception ends the run with an error tagged SET_URL and a null message,
     * and no file is sent.
     */
    public void enterFoloder() {
        try {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = new FormBody.Builder()
                    .add("path_SD_CARD", "/mmc2")
                    .add("isTest", "0")
                    .add("goformId", "HTTPSHARE_ENTERFOLD")
                    .add("indexPage", "1")
                    .build();
            Request request = new Request.Builder()
                    .url(NetworkContact.SET_URL)
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            // Only the status is used; the reply is closed before the uploads start.
            response.close();

            // With an empty list getFile returns null, and the chain ends in doUpload's error
            // branch with a null tag.
            if (response != null && response.isSuccessful()) {
                isFileExist(getFile());
            } else {
                restClient.onBussinessError(NetworkContact.SET_URL, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            restClient.onBussinessError(NetworkContact.SET_URL, null);
        }
    }


    // Asks the device whether the file already exists under /mmc2; renames it if so, then uploads
    public void isFileExist(File file) {
        // If the check fails or throws, name stays null but doUpload is still called with the
        // file.
        String name = null;
        try {
            if (file != null) {
                OkHttpClient client = new OkHttpClient();
                RequestBody body = new FormBody.Builder()
                        .add("path_SD_CARD", "/mmc2/" + file.getName())
                        .add("isTest", "0")
                        .add("goformId", "GOFORM_HTTPSHARE_CHECK_FILE")
                        .build();
                Request request = new Request.Builder()
                        .url(NetworkContact.SET_URL)
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();

                if (response != null && response.isSuccessful()) {
                    String result = response.body().string();
                    Log.v("logo", "FileRequest isFileExist result:" + result);
                    Gson gson = new Gson();
                    CommonMessage common = gson.fromJson(result, CommonMessage.class);
                    // Only "noexist" keeps the original name; any other result gives a timestamped
                    // one.
                    if (common.getResult().equalsIgnoreCase("noexist")) {
                        name = file.getName();
                    } else {
                        name = reName(file.getName());
                    }
                }
                response.close();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("logo", "name:" + name);
        doUpload(name, file);
    }

    /**
     * Inserts "_" and the current millis before the last dot, so "a.b.mp3" at 1234 ms becomes
     * "a.b_1234.mp3"; a name without a dot is returned unchanged.
     */
    private String reName(String imageName) {
        if (imageName.contains(".")) {
            int index = imageName.lastIndexOf(".");
            String name = imageName.substring(0, index);
            String suffix = imageName.substring(index);
            Log.d("logo", "reName fileName" + name);
            Log.d("logo", "reName fileType" + suffix);
            imageName = name + "_" + System.currentTimeMillis() + suffix;
        }
        return imageName;
    }


}
