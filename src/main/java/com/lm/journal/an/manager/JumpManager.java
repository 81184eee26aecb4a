/*
 * Turns a server-supplied jump descriptor into navigation. jump() switches on jumpType and either
 * starts a known activity or delegates to a helper. "html" opens an in-app WebView or an external
 * VIEW intent, and "class" starts an activity by its reflected class name. "font" and "bg" build a
 * one-item list, store it in a static DiaryHelper field, then start the detail screen. Unknown
 * types do nothing, and a null descriptor is only logged.
 */
package com.lm.journal.an.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.activity.RecommendDetailActivity;
import com.lm.journal.an.activity.ShopActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.WebViewActivity;
import com.lm.journal.an.network.entity.BgListEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.network.entity.res.FontEntity;

import app.util.DiaryHelper;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class JumpManager {

    public static final String TYPE_HTML = "html";
    public static final String TYPE_DIARY = "diary";
    public static final String TYPE_CLASS = "class";
    public static final String TYPE_VIP = "vip";
    public static final String TYPE_MARKET = "market";
    public static final String TYPE_FONT = "font";
    public static final String TYPE_BG = "bg";
    public static final String TYPE_BRAND = "brand";
    public static final String MARKET_DETAILS_URL = "market://details";


    public static void jump(Context context, TemplateListEntity.JumpInfoDTO jumpInfoDTO) {
        if (jumpInfoDTO != null) {
            // jumpType must be non-null, because a switch on a null String throws
            // NullPointerException. Any value outside the eight constants falls to default and is
            // ignored.
            switch (jumpInfoDTO.jumpType) {
                case TYPE_HTML:
                    jumpToHtml(context, jumpInfoDTO);
                    break;
                case TYPE_DIARY:
                    // Both "diary" and "brand" pass relaId as the item key: "diary" to the
                    // recommend detail screen, "brand" to ShopActivity.
                    RecommendDetailActivity.start(context, jumpInfoDTO.relaId);
                    break;
                case TYPE_CLASS:
                    jumpToClass(context, jumpInfoDTO.jumpPath);
                    break;
                case TYPE_VIP:
                    VipActivity.start(context);
                    break;
                case TYPE_MARKET:
                    ShopActivity.start(context);
                    break;
                case TYPE_FONT:
                    jumpToFont(context, jumpInfoDTO);
                    break;
                case TYPE_BG:
                    jumpToBg(context, jumpInfoDTO);
                    break;
                case TYPE_BRAND:
                    ShopActivity.start(context, jumpInfoDTO.relaId);
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.log("jumpInfoDTO is null !");
        }
    }

    public static void jumpToHtml(Context context, TemplateListEntity.JumpInfoDTO jumpInfoDTO) {
        // htmlType "0" selects the in-app WebView with jumpPath and title; any other value,
        // including null, takes the external path built from schema.
        if (TextUtils.equals(jumpInfoDTO.htmlType, "0")) {
            // 0 指定webview 打开,以及url;
            WebViewActivity.start(context, jumpInfoDTO.jumpPath, jumpInfoDTO.title);
        } else {
            try {
                Uri uri = Uri.parse(jumpInfoDTO.schema);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (jumpInfoDTO.schema.contains(MARKET_DETAILS_URL)) {
                    intent.setPackage("com.android.vending");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // Any failure above, such as a null schema or no app for it, falls back to viewing
                // jumpPath. This second launch is outside any try, so its exceptions reach the
                // caller.
                Uri uri = Uri.parse(jumpInfoDTO.jumpPath);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
                e.printStackTrace();
            }

        }
    }

    public static void jumpToBg(Context context, TemplateListEntity.JumpInfoDTO jumpInfoDTO) {
        Intent intent = new Intent(context, BgDetailActivity.class);
        List<BgListEntity.ListDTO> listDTOS = new ArrayList<>();
        BgListEntity.ListDTO bgListDTO = new BgListEntity.ListDTO();
        bgListDTO.img = jumpInfoDTO.img;
        bgListDTO.bgCode = jumpInfoDTO.relaId;
        bgListDTO.bgName = jumpInfoDTO.title;
        listDTOS.add(bgListDTO);
        // The item is handed over through the static DiaryHelper.bgList rather than intent extras,
        // replacing any earlier list, and is set before startActivity.
        DiaryHelper.bgList = listDTOS;
        context.startActivity(intent);
    }

    public static void jumpToClass(Context context, String path) {
        Class<?> targetClass;
        try {
            // path must be a fully qualified class name such as
            // com.lm.journal.an.activity.VipActivity; an unknown name is printed and nothing
            // starts.
            targetClass = Class.forName(path);
            Intent intent = new Intent(context, targetClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void jumpToFont(Context context, TemplateListEntity.JumpInfoDTO jumpInfoDTO) {
        Intent intent = new Intent(context, FontDetailActivity.class);
        List<FontEntity.ListDTO> listDTOS = new ArrayList<>();
        FontEntity.ListDTO fontListDTO = new FontEntity.ListDTO();
        fontListDTO.fontCode = jumpInfoDTO.relaId;
        fontListDTO.fontName = jumpInfoDTO.title;
        listDTOS.add(fontListDTO);
        // Same hand-off as jumpToBg, through DiaryHelper.fontList; only code and name are filled.
        DiaryHelper.fontList = listDTOS;
        context.startActivity(intent);
    }


}
