/*
 * Serializable model for one circle feed entry: the poster, text, times, like and comment data,
 * and viewer flags. Callers set the public fields directly or use setCircleListData; the
 * nine-argument overload copies its arguments into the fields, while the FriendDynamicData
 * overload reads a dynamic record's operator, target and content into local values.
 */
package com.galnerex.weitu.app.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleListData implements Serializable {
    public ImageDetailLikeData user;
    public ArrayList<CircleCommentContentData> circleCommentContentDatas;

    public ArrayList<CircleCommentContentData> getCircleCommentContentDatas() {
        return circleCommentContentDatas;
    }

    public void setCircleCommentContentDatas(ArrayList<CircleCommentContentData> circleCommentContentDatas) {
        this.circleCommentContentDatas = circleCommentContentDatas;
    }

    /**
     * Starts as an empty instance rather than null, so reads made before any setter runs are
     * non-null; the nine-argument setter can replace it with null.
     */
    public DynamicCommentData comment = new DynamicCommentData();
    public long creatTime;
    public boolean hasFollowUser;
    public long id;
    public DynamicLikeData like = new DynamicLikeData();
    public String text;
    public long userId;

    public String content;// 朋友圈消息获取的消息内容
    public boolean hasLiked;//当前登录用户是否有赞过
    public long sdcount;
    public double distance;
    public int type;


    /**
     * 圈子列表的解析
     *
     * @param data
     */
    public void setCircleListData(FriendDynamicData data) {
        // Null input is skipped; otherwise data.target and data.operator are dereferenced, so
        // either one being null throws NullPointerException.
        if (data != null) {
            boolean hasFollowUser = data.target.hasFollowUser;//boolean 类型 1 true o false
            long actTime = data.actTime;
            long id = data.target.id;
            ImageDetailLikeData user = data.operator;
            // The cast keeps only the low 32 bits of the long userId, so values outside int range
            // wrap.
            int userId = (int) data.userId;

            // Builds a one-entry comment list from the operator's id, avatar and nickname, plus
            // the record's content and actTime.
            ArrayList<CircleCommentData> list = new ArrayList<CircleCommentData>();
            CircleCommentData sCircleCommentData = new CircleCommentData();
            sCircleCommentData.userId = data.operator.id;
            sCircleCommentData.avatar = data.operator.avatar;
            sCircleCommentData.nickname = data.operator.nickName;
            sCircleCommentData.comment = data.content;
            sCircleCommentData.time = data.actTime;
            list.add(sCircleCommentData);

            ArrayList<ImageDetailLikeData> likelist = new ArrayList<ImageDetailLikeData>();
            ImageDetailLikeData likeUser = new ImageDetailLikeData();

        }
    }

    public void setCircleListData(DynamicCommentData comment,
                                  long creatTime, boolean hasFollowUser, long id, DynamicLikeData like, String text,
                                  ImageDetailLikeData user, int userId, ArrayList<CircleCommentContentData> circleCommentContentDatas) {
        this.comment = comment;
        this.creatTime = creatTime;
        this.hasFollowUser = hasFollowUser;
        this.id = id;
        this.like = like;
        this.text = text;
        this.user = user;
        this.userId = userId;
        this.circleCommentContentDatas = circleCommentContentDatas;
    }
}
