package com.cyvirix.my.activity;

import com.google.gson.reflect.TypeToken;
import com.cyvirix.my.model.ImageWallItem;

import java.util.ArrayList;

/**
 * 图片墙类型的token
 */
class ImageWallListTypeToken extends TypeToken<ArrayList<ImageWallItem>> {
}
