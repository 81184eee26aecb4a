/*
 * Response with one diary's full details and a nested summary of its author, whose vipList reuses
 * UserEntity.VipListDTO.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

public class DiaryDetailEntity extends Base2Entity {
    public DataDTO data;

    public static class DataDTO {
        /**
         * These numeric fields are boxed, so each can be null when absent and must be checked
         * before unboxing.
         */
        public Integer activityFlag;
        public String albumId;
        public String brief;
        public Integer collectNum;
        public Long createTime;
        public String diaryId;
        public Integer downloadNum;
        public Integer isCollect;
        public Integer isPraise;
        public Integer isPublic;
        public Integer isRecom;
        public Integer pageHeight;
        public Integer pageWidth;
        public Integer praiseNum;
        public Integer remainNum;
        public String renderImg;
        public String showDate;
        public Long showTime;
        public Integer size;
        public String templateId;
        public String title;
        public String totalHeight;
        public String userId;

        /**
         * Primitive, unlike the fields above, so it reads 0 rather than null when never set.
         */
        public int isVip;

        public UserInfoDTO userInfo;

        public static class UserInfoDTO {

            public List<UserEntity.VipListDTO> vipList;

            public String userDesc;
            public String userId;
            public String userImg;
            public String userName;
        }
    }
}
