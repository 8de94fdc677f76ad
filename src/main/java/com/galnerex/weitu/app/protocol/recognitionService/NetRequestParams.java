/*
 * Holds the parameters of one network request (URL, string parameters, GET or POST, and a result
 * callback) together with status codes, host prefixes and endpoint paths. Endpoint strings live in
 * the nested NetUr interface; most are formed by appending a path to the mutable static BASETURL
 * or UploadImageUrl. Interface fields are static final and computed once, when NetUr is first
 * initialized, so those prefixes must already hold their final values by then. OnResultListener
 * defines the callback shape: an untyped result plus an int code.
 */
package com.galnerex.weitu.app.protocol.recognitionService;

import java.util.Map;

/**
 * Plain mutable holder with public fields and no constructor, so each request field stays null
 * until a caller assigns it.
 */
public class NetRequestParams {
    /**
     * Target address for this request; nothing here checks it, so an empty or relative string is
     * stored as given.
     */
    public String url;
    /**
     * Names and values are both strings, so numeric or boolean values must be converted before
     * they go into the map.
     */
    public Map<String, String> params;
    /**
     * Chooses GET or POST from RequestType.
     */
    public RequestType type;
    /**
     * Receives the outcome through onGetResult, which passes the result as Object, so the receiver
     * must cast it to the expected response type.
     */
    public OnResultListener listener;
    /**
     * NETERROR 0, NETSUCCESS 1 and NETOVERTIME 2 are compile-time constants, so their values are
     * copied into every class that reads them; changing one here means recompiling those classes.
     */
    public final static int NETSUCCESS = 1;
    public final static int NETOVERTIME = 2;
    public final static int NETERROR = 0;
    /**
     * A final literal, unlike BASETURL, so this host cannot be changed at run time.
     */
    public final static String SERACHBASEURL = "http://appsearch.imagesite.example/";
    //正式图像识别主站
    public final static String BASETURL2 = "http://app.imagesite.example/qjapi/";
    //更新动态的主站

    public static String BASETURL = "";//网址


    /**
     * Final log host; uploadStatistics in NetUr spells out the same host inline instead of
     * concatenating this constant.
     */
    public final static String BASETURL4 = "http://log.skyhost.example/";
    /**
     * Mutable like BASETURL but starts with a literal host; uploadPic and uploadAvatar copy its
     * value when NetUr is initialized, so assigning a new host afterwards leaves them unchanged.
     */
    public static String UploadImageUrl = "http://mimg.skyhost.example/";



    /**
     * Every field here is implicitly public static final. Literal-only entries such as
     * pictureSeach are compile-time constants, while each BASETURL + path entry is evaluated once,
     * on NetUr's first initialization: if BASETURL is still the empty string at that moment,
     * userLogin stays the bare relative path user/login for the life of the process, and if
     * BASETURL is B/ it becomes B/user/login.
     */
    public static interface NetUr {

        //上传统计图片测试
        String uploadStatistics = "http://log.skyhost.example/log/uploadfile";
        //图像识别
        String pictureSeach = "http://app.imagesite.example/qjapi/phoneSearch";

        //搜索提示（和网站搜索类似)
        String searchKeywordUrl = "http://app.imagesite.example/qjapi/searchtip/%s";

        //验证码
        String StaticSmsCode = "YOUR_STATIC_SMS_CODE";

        //用户注册需要的基本信息
        String USERREGINFO = BASETURL + "basedata/all";

        //修改用户信息
        String USERUPADTE = BASETURL + "user/update.user";

        //查询用户信息
        String QUERYINFO = BASETURL + "user/info.user";

        //首页轮播图
        String homeRotation = BASETURL + "HomeRotation";
        /**
         * Second home carousel path, built from the BASETURL value captured at NetUr
         * initialization like its neighbours.
         */
        String homeRotation2 = BASETURL + "articleHome";

        //首页分类  替换searchClassify
        String homeClassify = BASETURL + "index";
        //搜索分类图片
        String homeClassifyInfo = BASETURL + "feeds/";
        //发现 幻灯片正式
        String wonderfullLeft = BASETURL + "cdn2/index-WonderfulLife_new4search";
        //发现 精彩内容直接配置  美好生活
        String foundBeauty2 = BASETURL + "index-BeautyOfLife";
        //发现 精彩内容 热点标签
        String foundBeauty = BASETURL + "cdn1/homehottag";

        //发现搜索分类图片(替换homaClassify)
        String searchClassify = BASETURL + "categories1";
        //图片分类根目录
        String searchNewClassify = BASETURL + "imageCategory/root";


        /**
         * Ends with a slash, so it works as a prefix: with BASETURL B/, appending x yields
         * B/assets1/x.
         */
        String assets1 = BASETURL + "assets1/";

        //活动信息
        String event = BASETURL + "game";

        //摄影师详情
        String phototimeurl = BASETURL + "cdn1/phototime";

        //图片举报
        String reportUrl = BASETURL + "imageUser/report.user";

        //用户举报
        String reportUser = BASETURL + "user/report.user";

        //资讯举报
        String articlereportUrl = BASETURL + "articleSys/report.user";
        //视频举报
        String reportvedio = BASETURL + "vedioUser/report.user";
        //首页广告位
        String homeAdvert = BASETURL + "index/preLoading";

        //搜索分类图片
        String searchAssert = BASETURL + "search";

        //获取验证码
        String smsCode = BASETURL + "user/regCode";

        //用户注册
        String userRegist = BASETURL + "user/regist";

        //用户登录
        String userLogin = BASETURL + "user/login";

        //短信登录
        String smsLogin = BASETURL + "user/smsLogin";

        //图片详情
        String imageDetail = BASETURL + "imageUser/detail/v1.2";

        //图片的评论
        String imageComment = BASETURL + "imageComment/save/v1.1.user";

        //点赞
        String imageLike = BASETURL + "imageLike/save/v1.1.user";

        //点赞（活动视频详情）
        String ActivityVedioLike = BASETURL + "vedioLike/save.user";

        //评论（活动视频详情）
        String ActivityComment = BASETURL + "vedioComment/save.user";

        //取消点赞
        String imageCacleLike = BASETURL + "imageLike/cancel.user";

        //收藏
        String imageCollet = BASETURL + "userCollect/save.user";

        //取消收藏
        String imageCollectCancel = BASETURL + "userCollect/cancel.user";

        //更新图片信息
        String updateImageInfo = BASETURL + "imageUser/update.user";

        //删除图片
        String deleteImageInfo = BASETURL + "imageUser/delete.user";

        //可查询任意用户信息
        String httpUserInfo = BASETURL + "user/info/";

        //查询自己信息
        String myUserInfo = BASETURL + "user/info.user";

        //更新用户信息
        String updateUserinfo = BASETURL + "user/update.user";

        //查询用户的关注列表
        String getUserFollowList = BASETURL + "userFollow/list/v1.1";

        //关注详情
        String followDetail = BASETURL + "imageUser/followDetail.user";

        //取消关注
        String cancelFollow = BASETURL + "userFollow/cancel.user";

        //查询关注我得列表
        String getUserFansList = BASETURL + "userFollow/followMe";

        //关注用户
        String addFollow = BASETURL + "userFollow/save.user";

        //我的收藏
        String myCollection = BASETURL + "userCollect/list";

        //rcuser收藏图片
        String collectionPic = BASETURL + "userCollect/save.user";

        //rcuser取消收藏图片
        String canclePic = BASETURL + "userCollect/cancel.user";

        //获取点赞的图片
        String likePic = BASETURL + "imageLike/list/v1.1";

        //获取图片详情Comments
        String picComment = BASETURL + "imageComment/list/v1.1.user";

        //修改密码发送短信
        String modifyPasswordSendSms = BASETURL + "user/pwdCode";

        //通过手机号修改密码
        String modifyPasswordByPhone = BASETURL + "user/modifyPasswordByPhone";
        //退出登录
        String userLogout = BASETURL + "user/logout";
        //发送短信验证码
        String sendloginCode = BASETURL + "user/sendloginCode";
        // 圈子信息
        String circleList = BASETURL + "action/list";
        //获取评论列表
        String circleCommenList = BASETURL + "action/commentList";

        //获取RcUser列表
        String tagUserList = BASETURL + "action/rcList";

        //圈子信息 v1.5
        String circleListV3 = BASETURL + "action/list/v1.5";


        //上传图片
        String uploadPic = UploadImageUrl + "upload/pic";

        //上传视频
        String uploadvideo = BASETURL + "upload/video";

        //上传头像
        String uploadAvatar = UploadImageUrl + "upload/noCheckPic.user";

        //发布
        String relesePic = BASETURL + "imageUser/saveImage/v1.1.user";

        //关注用户
        String userFollow = BASETURL + "userFollow/save.user";

        //取消关注用户
        String userCacelFollow = BASETURL + "userFollow/cancel.user";

        //圈子点赞
        String circleLike = BASETURL + "action/like.user";

        //圈子取消点赞
        String circleCacelLike = BASETURL + "action/likeCancel.user";

        //圈子评论
        String circleComment = BASETURL + "action/comment.user";

        //发布列表
        String userUploadList = BASETURL + "imageUser/list";

        //圈子发布所有信息列表
        String userUploadListAll = BASETURL + "action/mine";

        //动态
        String dynamic = BASETURL + "dynamic/mine/v1.2.user";

        //重置令牌
        String userResetTicket = BASETURL + "user/resetTicket";

        // 我的提示   rcuser
        String myPrompt = BASETURL + "msg/minev1_1.user";

        //详情
        String cicleDetail = BASETURL + "action/detail/v1.1";

        //QQ登录
        String qqLogin = BASETURL + "oauth/qqLogin";

        //微信登录
        String weixinLogin = BASETURL + "oauth/wxLogin";

        //首页标签v1.2
        String indexv1 = BASETURL + "index/v1.2";

        //活动列表
        String activityImageList = BASETURL + "activityImage/list/v1.1";

        /**
         * Same path as activityImageList without the /v1.1 segment; both exist side by side, so
         * either form of the list can be requested.
         */
        String activityImageListv0 = BASETURL + "activityImage/list";

        //拍客秀-活动视频列表
        String activityVideoList = BASETURL + "activityVedio/list";

        //活动投稿
        String activityImageSave = BASETURL + "activityImage/saveV1.1.user";

        //活动详情
        String activityDetail = BASETURL + "activity/detail";

        //所有品牌类别
        String activitybrandList = BASETURL + "activity/brandList";
        //头部品牌类别
        String activityHeadbrand = BASETURL + "activity/brandTop";

        //拍客秀-视频详情-所有用户列表
        String activityImageDetail = BASETURL + "activityImage/detail/v1.1";
        //点赞（拍客秀）
        String activityImageLike = BASETURL + "imageLike/save/v1.1.user";
        //用户的投稿（拍客秀）
        String activityImageUserList = BASETURL + "activityImage/userList";
        //活动列表
        String activityList = BASETURL + "activity/list/v1.1";
        //图搜图
        String multiSearch = BASETURL + "multiSearch/imgSearch";
        //活动结束列表
        String activityEndList = BASETURL + "activity/ended";
        // 注册环信
        String easmobRegit = BASETURL + "user/easemob_wt.regist";
        //图搜图
        String searchSimiar = BASETURL + "search/similar";

        //简介视频  RcUser投稿  正式
        String preview = BASETURL + "articleUser/preview.user";

        //简介视频  全景网内容 正式
        String articleSys = BASETURL + "articleSys/show";

        //广告墙  RcUser
        String homeBottom = BASETURL + "index/bottom";

        //喜欢的(图片)
        String imageLikedList = BASETURL + "imageLike/alreadyLiked";
        //圈子喜欢的(列表)
        String CicleLikedList = BASETURL + "action/likeList";

        //图片评论列表
        String imageCommentList = BASETURL + "imageComment/getCommentByImage";
        //圈子评论列表
        String CicleCommentList = BASETURL + "action/commentList";

        //投稿RcUser
        String articleUserSave = BASETURL + "articleUser/save.user";
        //更新RcUser
        String articleupdataSave = BASETURL + "articleUser/update.user";
        //投稿RcUser
        String articletopUserSave = BASETURL + "topic/articleSave.user";

        //RcUser投稿列表
        String articleUserList = BASETURL + "articleUser/list.user";
        //rcuser详情
        String articleUserDetail = BASETURL + "articleUser/detail.user";

        //标签
        String searhcMgCategory = BASETURL + "imageCategory/all";

        //任务
        String findAction = BASETURL + "promote/findByAction";

        //拍客列表
        String photographerList = BASETURL + "photographer/lastActionlist";

        // RcUser列表
        String rcUser = BASETURL + "rcUser/list";

        // actPic
        String actPic = BASETURL + "rcImage/list/v1.1";

        //搜索用户
        String searchUser = BASETURL + "multiSearch/user";

        //资讯文章评论
        String commentArticle = BASETURL + "articleSysComment/save.user";
        //资讯文章点赞
        String articleFollow = BASETURL + "articleSysLike/save.user";
        //资讯取消点赞
        String articleCancelFollow = BASETURL + "articleSysLike/cancel.user";
        //资讯文章收藏
        String articleFav = BASETURL + "articleSysCollect/save.user";
        //资讯文章取消收藏
        String articleCancelFav = BASETURL + "articleSysCollect/cancel.user";
        //圈子广告
        String quanziAd = BASETURL + "pageData/square";
        //上传视频（投稿视频）
        String uploadVedio = BASETURL + "upload/vedio";
        //视频上传
        String vedioUser = BASETURL + "vedioUser/save.user";
        //活动视频上传
        String ActvedioSave = BASETURL + "activityVedio/save.user";
        //话题视频上传
        String TopicvedioSave = BASETURL + "topic/vedioSave.user";
        //保存话题
        String saveTopic = BASETURL + "topic/save.user";
        //话题列表
        String topList = BASETURL + "topic/list";
        //话题详情
        String topicDetail = BASETURL + "topic/detail";
        //话题内容列表
        String topicContentList = BASETURL + "topic/contentList/v1.2";
        //话题用户列表
        String topicUserList = BASETURL + "topic/participants";
        //RcUser详情
        String rcImageDetail = BASETURL + "rcImage/detail";

        //首页简介Rcuser 换成轮播图接口
        String lbtandtalk = BASETURL + "index/v1.5";
        //完善资料
        String checkUserInfo = BASETURL + "user/checkUserInfo.user";
        //名贴投稿
        String quickUpload = BASETURL + "upload/quickUpload";
        //资讯列表
        String articleSysList = BASETURL + "articleSys/list";
        //RcUser投稿分类
        String articleUserCategory = BASETURL + "articleSys/category4user";
        //搜索圈子
        String circleSearchAction = BASETURL + "search/action";
        //用户上传的图片分类
        String userPicCategory = BASETURL + "tag/v1.1/1";
        //删除圈子
        String deletecicle = BASETURL + "action/delete_v1.user";
        //rckey
        String rcKeylist = BASETURL + "rcKey/list";
        //创建群聊
        String createChatGroup = BASETURL + "easemob/createChatGroup.user";
        //活动投票
        String partList = BASETURL + "activity/partList";
        //参与者详情
        String partDetail = BASETURL + "activity/partDetail";

        //===========================支付宝相关===========================
        String AlipaycreateOrder = BASETURL + "/recharge/createOrder.user";
        /**
         * Paths in this payment group end in .user, while listing paths such as ComboList and
         * PropList do not; the suffix is sent as part of the path text.
         */
        String Alipayrecharge = BASETURL + "recharge/informSyn.user";
        /**
         * Fixed once NetUr is initialized, like every other BASETURL-based entry.
         */
        String UsercountLog = BASETURL + "reward/accountLog.user";
        //套餐列表
        String ComboList = BASETURL + "reward/comboListAndroid";
        //打赏送礼
        String UserPresent = BASETURL + "reward/userPresent.user";
        //账户信息
        String Account = BASETURL + "account/info.user";
        //绑定查询
        String HasBindWX = BASETURL + "account/hasBind.user";
        //礼物列表
        String PropList = BASETURL + "reward/propList";
        //提现
        String SendRedpack = BASETURL + "account/sendRedpack.user";
        //绑定
        String Accountbind = BASETURL + "account/bind.user";
        //收益记录
        String PromoteLog = BASETURL + "promote/findPromoteLog.user";
        //分类（ALL）
        String Categoryall = BASETURL + "searchCategory/all";
        //大分类（PART）
        String Categorybig = BASETURL + "searchCategory/big";
        //小分类
        String Categorysm = BASETURL + "searchCategory/children";


        //检查是否有新版本
        String Version = BASETURL + "version/check";


        //轻聚接口(资讯详情)
        String ArticleData = BASETURL + "articleSys/baseInfo";
        //轻聚接口(资讯评论)
        String ArticleCommonList = BASETURL + "articleSysComment/getCommentByArticleSys";
        //资讯文章发评论
        String sendArticleCom = BASETURL + "articleSysComment/save.user";

        //轻聚接口（头条）
        String TouTiaoListURL = BASETURL + "first/list";

        //轻聚接口（FV）
        String TouTiaoListFVURL = BASETURL + "articleSysCollect/list.user";

        //轻聚接口(发现)
        String FoundImgsURL = BASETURL + "imageUser/wonderfulRc";

        //轻聚接口
        String QjImgCollect = BASETURL + "qjImgCollect/check";
        //轻聚新收藏接口
        String QjImgCollectSave = BASETURL + "qjImgCollect/save.user";

        /**
         * Cancel counterpart of QjImgCollectSave, differing only in the final path segment.
         */
        String QjImgCollectSave_Cancel = BASETURL + "qjImgCollect/cancel.user";

        /**
         * Lists collected items; like the save and cancel paths, it ends in .user.
         */
        String QjImgCollectList = BASETURL + "qjImgCollect/list.user";
    }

    /**
     * Closed set of request methods for the type field, so only GET or POST can be assigned, apart
     * from null.
     */
    public enum RequestType {
        GET, POST
    }

    /**
     * Single-method interface, so a lambda can implement it on Java 8 and later. The result is an
     * untyped Object and iError a plain int, so the listener must cast the result and interpret
     * the code itself.
     */
    public interface OnResultListener {
        void onGetResult(Object result, int iError);
    }
}
