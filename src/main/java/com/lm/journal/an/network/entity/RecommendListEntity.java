/*
 * Holds a page of recommended diaries: a count plus ListDTO entries, each with page size, render
 * image, interaction flags and counts, and nested effect and author info. Every class declared
 * here implements Serializable, so an entry can be passed as one object. HonorDTO sits in ListDTO
 * beside UserInfoDTO rather than inside it, even though UserInfoDTO refers to it.
 */
package com.lm.journal.an.network.entity;

import java.io.Serializable;
import java.util.List;

public class RecommendListEntity extends Base2Entity implements Serializable {

    public int count;
    public List<ListDTO> list;


    public static class ListDTO implements Serializable{

        public String diaryId;
        public String userId;
        public String albumId;
        public String templateId;
        public String title;
        public String showDate;
        /**
         * showTime and createTime are boxed Long values, so they may be null, and unboxing a null
         * one into a long throws NullPointerException.
         */
        public Long showTime;
        public String brief;
        public Long createTime;
        public int size;
        public int remainNum;
        public int pageWidth;
        public int pageHeight;
        /**
         * totalHeight is a string while pageWidth and pageHeight are ints, so any arithmetic on it
         * needs parsing first.
         */
        public String totalHeight;
        public int activityFlag;
        public String renderImg;
        public int isPublic;
        public String effectCode;
        /**
         * isCollect, isRecom and isPraise are int flags rather than booleans; nothing here limits
         * which values they take.
         */
        public int isCollect;
        public int isRecom;
        public int isPraise;
        public int collectNum;
        public int praiseNum;
        public int downloadNum;
        public EffectInfoDTO effectInfo;
        public UserInfoDTO userInfo;

        public static class EffectInfoDTO implements Serializable {

            public String effectCode;
            public String effectName;
            public String element;
            public int score;
            public String floatType;
            public String speed;
            public int isSpin;
            public String tips;
            public String bgImg;

        }

        public static class UserInfoDTO implements Serializable {

            public String userId;
            public String userImg;
            public String userName;
            public String sex;
            public String userDesc;
            public HonorDTO honor;
            /**
             * Reuses UserEntity.VipListDTO, so any change to that class also changes this payload.
             */
            public List<UserEntity.VipListDTO> vipList;
        }

        public static class HonorDTO implements Serializable {

            public String honorId;
            public String honorName;
            public String frameImg;
            public boolean own;
            public boolean adorn;
        }
    }
}
