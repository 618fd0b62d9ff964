/*
 * Converts sprite elements to and from URIs with the "sprite" scheme. The host names the element
 * kind and the query holds the width, the height and fields specific to that kind. Encoding is
 * layered: encodeSprite sets the scheme and size, encodeTextSprite adds the text fields, and each
 * public encode sets the authority. decode picks a decoder from the host, which creates the
 * element and fills the shared fields through the matching private helpers. Both directions use
 * the same key constants.
 */
package com.duanqu.qupai.stage.template;

import android.graphics.Color;
import android.net.Uri;
import android.text.Layout;

import com.duanqu.qupai.stage.element.BitmapElement;
import com.duanqu.qupai.stage.element.Element;
import com.duanqu.qupai.stage.element.TextBoxElement;
import com.duanqu.qupai.stage.element.TextElement;
import com.duanqu.qupai.stage.element.TextLineElement;
import com.duanqu.qupai.util.UriQueryParser;

public class SpriteUriCodec {


    public static final String SCHEME = "sprite";
    public static final String MODE_BITMAP = "bitmap";
    public static final String MODE_TEXT_BOX = "text-box";
    public static final String MODE_TEXT_LINE = "text-line";

    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_TEXT = "text";
    public static final String KEY_SRC = "src";
    public static final String KEY_FONT_FAMILTY = "font-family";
    public static final String KEY_TEXT_COLOR = "color";
    public static final String KEY_TEXT_STROKE_COLOR = "text-stroke-color";
    public static final String KEY_TEXT_ALIGNEMNT = "text-align";
    public static final String KEY_ROUND = "round";

    /**
     * A missing host gives a null mode that matches nothing, so it throws IllegalArgumentException
     * just like an unknown mode.
     */
    public static Element decode(Uri uri) {
        String mode = uri.getHost();
        Element e;
        if (MODE_BITMAP.equals(mode)) {
            e = decodeBitmapSprite(uri);
        } else if (MODE_TEXT_BOX.equals(mode)) {
            e = decodeTextBoxSprite(uri);
        } else if (MODE_TEXT_LINE.equals(mode)) {
            e = decodeTextLineSprite(uri);
        } else {
            throw new IllegalArgumentException("invalid sprite uri: " + uri);
        }
        return e;
    }

    public static Uri encode(TextBoxElement box) {
        // The authority becomes the URI host, which decode reads back to choose the text-box
        // decoder.
        Uri.Builder bld = encodeTextSprite(box).authority(MODE_TEXT_BOX);

        return bld.build();
    }

    private static TextBoxElement decodeTextBoxSprite(Uri uri) {
        TextBoxElement box = new TextBoxElement();
        decodeTextSprite(uri, box);
        return box;
    }

    public static Uri encode(TextLineElement line) {
        Uri.Builder bld = encodeTextSprite(line).authority(MODE_TEXT_LINE);

        return bld.build();
    }

    private static TextLineElement decodeTextLineSprite(Uri uri) {
        TextLineElement line = new TextLineElement();
        decodeTextSprite(uri, line);
        return line;
    }

    public static Uri encode(BitmapElement bmp) {
        Uri.Builder bld = encodeSprite(bmp).authority(MODE_BITMAP);

        bld.appendQueryParameter(KEY_SRC, bmp.src);
        // Written as "true" or "false"; decoding passes false as the fallback.
        bld.appendQueryParameter(KEY_ROUND, Boolean.toString(bmp.round));

        return bld.build();
    }

    private static BitmapElement decodeBitmapSprite(Uri uri) {
        BitmapElement bmp = new BitmapElement();
        decodeSprite(uri, bmp);

        // getQueryParameter returns null when src is absent.
        bmp.src = uri.getQueryParameter(KEY_SRC);
        bmp.round = UriQueryParser.getQueryB(uri, KEY_ROUND, false);

        return bmp;
    }

    private static Uri.Builder encodeTextSprite(TextElement txt) {
        Uri.Builder bld = encodeSprite(txt);

        bld.appendQueryParameter(KEY_TEXT, txt.text);
        bld.appendQueryParameter(KEY_FONT_FAMILTY, txt.fontFamily);
        // Colors are written as signed decimal ints, so Color.BLACK becomes -16777216.
        bld.appendQueryParameter(KEY_TEXT_COLOR, Integer.toString(txt.textColor));
        bld.appendQueryParameter(KEY_TEXT_STROKE_COLOR, Integer.toString(txt.textStrokeColor));
        // The alignment is written through the enum's toString, for example ALIGN_CENTER.
        bld.appendQueryParameter(KEY_TEXT_ALIGNEMNT, txt.textAlignment.toString());

        return bld;
    }

    private static void decodeTextSprite(Uri uri, TextElement txt) {
        decodeSprite(uri, txt);

        // Absent text or font keys leave these fields null.
        txt.text = uri.getQueryParameter(KEY_TEXT);
        txt.fontFamily = uri.getQueryParameter(KEY_FONT_FAMILTY);
        // Color.BLACK, 0 and ALIGN_CENTER are passed as fallbacks for color, stroke color and
        // alignment.
        txt.textColor = UriQueryParser.getQueryI(uri, KEY_TEXT_COLOR, Color.BLACK);
        txt.textStrokeColor = UriQueryParser.getQueryI(uri, KEY_TEXT_STROKE_COLOR, 0);
        txt.textAlignment = UriQueryParser.getQueryE(uri, KEY_TEXT_ALIGNEMNT,
                Layout.Alignment.ALIGN_CENTER);
    }

    private static void decodeSprite(Uri uri, Element el) {
        // Size fields use 0 as the fallback when width or height is absent.
        el.width = UriQueryParser.getQueryI(uri, KEY_WIDTH, 0);
        el.height = UriQueryParser.getQueryI(uri, KEY_HEIGHT, 0);
    }

    private static Uri.Builder encodeSprite(Element el) {
        Uri.Builder bld = new Uri.Builder();
        bld.scheme(SCHEME);

        bld.appendQueryParameter(KEY_WIDTH, Integer.toString(el.width));
        bld.appendQueryParameter(KEY_HEIGHT, Integer.toString(el.height));

        return bld;
    }
}
