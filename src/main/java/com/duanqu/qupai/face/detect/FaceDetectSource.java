package com.duanqu.qupai.face.detect;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.Log;

import com.duanqu.qupai.android.camera.FaceSink;
import com.duanqu.qupai.face.FaceWriter;
import com.duanqu.qupai.face.TransformedFace;

public class FaceDetectSource  implements FaceSink {

    private Matrix              _DisplayMatrix;

    private FaceWriter          _Writer;

    public static final String  TAG = "FaceDetectSource";

    public FaceDetectSource(int width, int height, RectF previewDisplayRect){
        _DisplayMatrix = new Matrix();
        // camera face coordinates range from -1000 to 1000; map them onto the view
        _DisplayMatrix.postScale(width / 2000.f, height / 2000.f);
        // Scale first so this shift is in view pixels: with width 1000, camera x -1000 → -500 → 0
        // and x 1000 → 500 → 1000.
        _DisplayMatrix.postTranslate(width / 2f, height / 2f);
	    // Applied after the scale, so the preview offsets are in view pixels. x shifts left by the
	    // preview's left edge and y shifts up by its top edge.
	    _DisplayMatrix.postTranslate(-1 * previewDisplayRect.left, -1 * previewDisplayRect.top);
    }

    public void setFaceWriter(FaceWriter writer){
        _Writer = writer;
    }

    @Override
    public void write(Camera.Face[] cameraFaces) {
        // An empty array logs nothing but is still passed on to the writer.
        for (Camera.Face face : cameraFaces) {
            Log.d(TAG,"id: "+face.id);
            Log.d(TAG,"leftEye pos: "+face.leftEye.toString());
            Log.d(TAG,"rightEye pos: "+face.rightEye.toString());
            Log.d(TAG,"mouth pos: "+face.mouth.toString());
            Log.d(TAG,"score: "+face.score);
        }


        // With no writer set, faces are only logged.
        if(_Writer != null){
            TransformedFace[] faces = _Writer.transform(_DisplayMatrix, cameraFaces);
            _Writer.write(faces);
        }
    }
}
