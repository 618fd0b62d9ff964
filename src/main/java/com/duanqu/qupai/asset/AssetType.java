package com.duanqu.qupai.asset;

public enum AssetType {
    SOUND,
    FILTER,
    MV,
    // NOTE: DIY素材
    DIY,
    DIY_ID,             //按照ID查询的时候
    DIY_CATEGORY,
    DIY_NEW,
    //NOTE：字体
    FONT,               //字体专属
    FONT_NEW,
    /**
     * Passing ALL to AssetClient.onDataChange notifies every registered listener.
     */
    ALL
}
