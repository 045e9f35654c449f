package space.game.library.gswechat;

/**
 * 类型常量
 */
public final class GSWechat {

    /**
     * 文本
     */
    public static final int SHARE_DATA_TYPE_TEXT = 0;
    
    /**
     * 图片类型
     */
    public static final int SHARE_DATA_TYPE_IMAGE = 1;
    
    /**
     * 音乐
     */
    public static final int SHARE_DATA_TYPE_MUSIC = 2;

    /**
     * 视频
     */
    public static final int SHARE_DATA_TYPE_VIDEO = 3;

    /**
     * 网页
     */
    public static final int SHARE_DATA_TYPE_WEB = 4;
    
    /**
     * 小程序
     */
    public static final int SHARE_DATA_TYPE_MINI = 5;

    /**
     * 聊天界面
     */
    public static final int SHARE_SCENE_SESSION = 0;

    /**
     * 朋友圈
     */
    public static final int SHARE_SCENE_TIMELINE = 1;

    /**
     * 收藏
     */
    public static final int SHARE_SCENE_FAVORITE = 2;
    
    /**
     * 指定联系人
     */
    public static final int SHARE_SCENE_SPECIFIED_SESSION = 3;
}
