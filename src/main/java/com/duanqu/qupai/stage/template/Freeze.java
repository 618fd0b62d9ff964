/*
 * Holds a named list of freeze keyframes and turns them into render objects. getTimeRemapper
 * converts each freeze-flagged frame and the frame after it into one key on a new TimeRemapper.
 * addAnimation wraps the source texture in a single render pass inside a new group and attaches
 * that group to the host. frames must be set before getTimeRemapper is called.
 */
package com.duanqu.qupai.stage.template;

import com.duanqu.qupai.stage.render.ActorGroup;
import com.duanqu.qupai.stage.render.BlendMode;
import com.duanqu.qupai.stage.render.RenderPass;
import com.duanqu.qupai.stage.render.TextureSource;
import com.duanqu.qupai.stage.render.TimeRemapper;

import java.util.ArrayList;

public class Freeze {

    public String name;
    public ArrayList<FreezeFrame> frames;

    public void addAnimation(ActorGroup host, TextureSource src, BlendMode blend, int w, int h, boolean preMulAlpha) {
        ActorGroup group = new ActorGroup();

        RenderPass pass  = group.addPass();
        pass.addVertexShader("AnimatedBlit.vsh");
        pass.addFragmentShader("Blit.fsh");
        pass.addTexture("sTexture", src);

        host.addChild(group);
    }

    public TimeRemapper getTimeRemapper() {
        TimeRemapper remapper = new TimeRemapper();

        for (int i = 0; i < frames.size(); i++) {
            FreezeFrame cur = frames.get(i);
            // A flagged last frame is skipped because there is no following frame to end its span.
            if (cur.freeze && i < frames.size() - 1) {
                FreezeFrame next = frames.get(i + 1);
                // Times go from frames to seconds at 30 fps: cur.t 30 and next.t 59 give the
                // arguments 1.0, 2.0, 1.0 and 1.0.
                remapper.addKey(
                        cur.t / (float) Animation2.FRAME_RATE,
                        (next.t + 1) / (float) Animation2.FRAME_RATE,
                        cur.t / (float) Animation2.FRAME_RATE,
                        cur.t / (float) Animation2.FRAME_RATE,
                        true);
            }
        }
        return remapper;
    }
}
