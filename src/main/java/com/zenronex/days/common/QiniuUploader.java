/*
 * Holds one upload manager from the Qiniu SDK, built once with fixed settings in the static
 * initializer and returned by getUploadManager, so every upload shares one instance and one
 * configuration.
 */
package com.zenronex.days.common;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class QiniuUploader {

    private static com.qiniu.android.storage.UploadManager uploadManager;

    // 抽取配置中的Builder类,配置Configuration类
    static {
        // Files above 1024 × 1024 bytes are uploaded in 512 KB chunks, so a 3 MB file goes up in 6
        // parts. The upload zone is fixed to zone0 and HTTPS is used.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)      // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024) // 启用分片上传阀值
                .connectTimeout(10)         // 链接超时
                .useHttps(true)             // 是否使用https上传域名
                .responseTimeout(60)        // 服务器响应超时
                .zone(FixedZone.zone0)      // 设置区域，指定不同区域的上传域名
                .build();
        uploadManager = new com.qiniu.android.storage.UploadManager(config);
    }

    //获取管理类
    public static UploadManager getUploadManager() {
        return uploadManager;
    }
}
