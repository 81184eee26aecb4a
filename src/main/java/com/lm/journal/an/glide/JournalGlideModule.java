/*
 * Configures the app-wide Glide instance: manifest module parsing is turned off, and applyOptions
 * swaps the default disk cache for a 100 MiB LRU cache in the external cache directory.
 */
package com.lm.journal.an.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

/**
 * 标记为AppGlideModule的就是自定义的`Glide`配置模块。`applyOptions()`用于实现配置代码，方法中的`builder`参数即是用户配置载体。
 */
@GlideModule
public class JournalGlideModule extends AppGlideModule {

    /**
     * 是否禁止掉清单解析（摒除@GlideModule 和@c_2的选项，只运行代码自定义的配置。）
     * 返回false执行运行代码中的自定义的配置选项。
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false means no modules declared in the manifest are registered, so only the
        // options set in this class apply.
        return false;
    }

    /**
     * 标记为AppGlideModule的就是自定义的`Glide`配置模块。`applyOptions()`用于实现配置代码，方法中的`builder`参数即是用户配置载体。
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);

        // getExternalCacheDir() can return null; the resulting exception is caught and Glide keeps
        // its default disk cache. 100 * 1024 * 1024 is 104,857,600 bytes.
        try {
            // 设置硬盘缓存大小以及路径
            builder.setDiskCache(new DiskLruCacheFactory(context.getExternalCacheDir().getAbsolutePath(), 100 * 1024 * 1024));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
