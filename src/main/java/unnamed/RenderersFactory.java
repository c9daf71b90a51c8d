/*
 * Builds the ExoPlayer renderer list for a player: one MediaCodec audio renderer, one MediaCodec
 * video renderer, a text renderer and a metadata renderer, all reporting through the handler and
 * listeners given to the constructor. The audio and video lists also get extension renderers,
 * created by reflection, whose class names are registered in RendererRegistry for that type.
 * buildRenderers joins the lists in the order audio, video, text, metadata. The DRM session
 * manager must be set beforehand to reach the MediaCodec renderers.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.devbrackets.android.exomedia.ExoMedia;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.MetadataDecoderFactory;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;

public class RenderersFactory {
    public Context context;
    public Handler handler;
    /**
     * Null until setDrmSessionManager is called; the MediaCodec renderers get whatever value is
     * held at build time.
     */
    public DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
    public TextOutput textOutput;
    public MetadataOutput metadataOutput;
    public AudioRendererEventListener audioListener;
    public VideoRendererEventListener videoListener;
    /**
     * Both values are passed to each video renderer, built-in and extension; the joining time is
     * in milliseconds.
     */
    public int maxDroppedFrames = 50;
    public int allowedJoiningTimeMs = 5000;

    public RenderersFactory(Context context,
                            Handler handler,
                            TextOutput textOutput,
                            MetadataOutput metadataOutput,
                            AudioRendererEventListener audioListener,
                            VideoRendererEventListener videoListener) {
        this.context = context;
        this.handler = handler;
        this.textOutput = textOutput;
        this.metadataOutput = metadataOutput;
        this.audioListener = audioListener;
        this.videoListener = videoListener;
    }

    // Adds registered extension renderers by class name; ones that cannot be created are skipped.
    public List<Renderer> buildAudioRenderers() {
        List<Renderer> list = new ArrayList<>();
        list.add(new MediaCodecAudioRenderer(this.context, MediaCodecSelector.DEFAULT, this.drmSessionManager, true, this.handler, this.audioListener, AudioCapabilities.getCapabilities(this.context)));
        // A missing entry for the type yields null, which means no extensions are added.
        List<String> extensions = RendererRegistry.customRenderers.get(ExoMedia.RendererType.AUDIO);
        if (extensions != null) {
            for (String className : extensions) {
                try {
                    // Extensions need a public (Handler, AudioRendererEventListener) constructor.
                    // A missing class, a missing constructor or a failed construction is silently
                    // skipped, and the rest continue.
                    list.add((Renderer) Class.forName(className).getConstructor(Handler.class, AudioRendererEventListener.class).newInstance(this.handler, this.audioListener));
                } catch (Exception unused) {
                }
            }
            return list;
        }
        return list;
    }

    public List<Renderer> buildTextRenderers() {
        List<Renderer> list = new ArrayList<>();
        // getLooper makes the text output arrive on the handler's thread, so the handler must not
        // be null here.
        list.add(new TextRenderer(this.textOutput, this.handler.getLooper()));
        return list;
    }

    public List<Renderer> buildMetadataRenderers() {
        List<Renderer> list = new ArrayList<>();
        list.add(new MetadataRenderer(this.metadataOutput, this.handler.getLooper(), MetadataDecoderFactory.DEFAULT));
        return list;
    }

    public List<Renderer> buildVideoRenderers() {
        List<Renderer> list = new ArrayList<>();
        // The boolean after the DRM session manager is false here, where the audio renderer passes
        // true.
        list.add(new MediaCodecVideoRenderer(this.context, MediaCodecSelector.DEFAULT, this.allowedJoiningTimeMs, this.drmSessionManager, false, this.handler, this.videoListener, this.maxDroppedFrames));
        List<String> extensions = RendererRegistry.customRenderers.get(ExoMedia.RendererType.VIDEO);
        if (extensions != null) {
            for (String className : extensions) {
                try {
                    // Video extensions need a (boolean, long, Handler, VideoRendererEventListener,
                    // int) constructor. Reflection widens the Integer joining time to long, and
                    // failures are skipped as they are for audio.
                    list.add((Renderer) Class.forName(className).getConstructor(Boolean.TYPE, Long.TYPE, Handler.class, VideoRendererEventListener.class, Integer.TYPE).newInstance(true, Integer.valueOf(this.allowedJoiningTimeMs), this.handler, this.videoListener, Integer.valueOf(this.maxDroppedFrames)));
                } catch (Exception unused) {
                }
            }
            return list;
        }
        return list;
    }

    /**
     * Each call creates new renderer instances; none are cached.
     */
    public List<Renderer> buildRenderers() {
        List<Renderer> list = new ArrayList<>();
        list.addAll(buildAudioRenderers());
        list.addAll(buildVideoRenderers());
        list.addAll(buildTextRenderers());
        list.addAll(buildMetadataRenderers());
        return list;
    }

    public void setDrmSessionManager(DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        this.drmSessionManager = drmSessionManager;
    }
}
