/*
 * A Robolectric shadow that takes over Resources.getIdentifier in tests. It strips one leading '@'
 * from the name and then calls the real method directly through a reflector, so the rest of the
 * lookup is unchanged.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part that Robolectric leaves out: Android's resource lookup takes a name written as
 * a reference ("@drawable/name", as AppHelper.getIconResId asks for it), Robolectric's only without
 * the '@'.
 */
@Implements(Resources.class)
public class ResourceNameShadow extends ShadowResources {
    /**
     * Robolectric injects the real Resources object that this shadow stands behind.
     */
    @RealObject Resources resources;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        // The @Direct reflector call reaches the real getIdentifier rather than this shadow again,
        // which would otherwise recurse without end.
        return reflector(ResourcesReflector.class, resources)
                .getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
