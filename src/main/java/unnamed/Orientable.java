/*
 * A display feature that reports whether it is enabled and its orientation. Orientation and
 * DisplayMode are fixed sets of named constants whose toString returns the name. Neither class
 * overrides equals, so constants compare by identity: a new Orientation("VERTICAL") is not equal
 * to VERTICAL.
 */
package unnamed;
import androidx.window.layout.DisplayFeature;
import kotlin.jvm.internal.DefaultConstructorMarker;

public interface Orientable extends DisplayFeature {

    boolean isEnabled();

    Orientation getOrientation();

    public final class Orientation {
        /**
         * Both companion objects have no members, and their marker constructors ignore the
         * argument.
         */
        public static final OrientationCompanion Companion = new OrientationCompanion(null);
        public static final Orientation VERTICAL = new Orientation("VERTICAL");
        public static final Orientation HORIZONTAL = new Orientation("HORIZONTAL");
        public final String value;

        public static final class OrientationCompanion {
            public OrientationCompanion() {
            }

            public OrientationCompanion(DefaultConstructorMarker constructorMarker) {
                this();
            }
        }

        public Orientation(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    public final class DisplayMode {
        public static final DisplayModeCompanion Companion = new DisplayModeCompanion(null);
        public static final DisplayMode FLAT = new DisplayMode("FLAT");
        public static final DisplayMode HALF_OPENED = new DisplayMode("HALF_OPENED");
        public final String value;

        public static final class DisplayModeCompanion {
            public DisplayModeCompanion() {
            }

            public DisplayModeCompanion(DefaultConstructorMarker constructorMarker) {
                this();
            }
        }

        public DisplayMode(String name) {
            this.value = name;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
