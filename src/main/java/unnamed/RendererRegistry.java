/*
 * A global, mutable map from renderer kind to renderer class names; as an EnumMap, its keys can
 * only be ExoMedia renderer types, and they iterate in enum order.
 */
package unnamed;

import com.devbrackets.android.exomedia.ExoMedia;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Extension renderers registered by class name, per renderer kind; RenderersFactory adds them after
 * its built-in renderers.
 */
public final class RendererRegistry {
    public static final Map<ExoMedia.RendererType, List<String>> customRenderers = new EnumMap<>(ExoMedia.RendererType.class);
}
