// Stand-in for the Pinguo skin-prettify engine's enums (PGSkinPrettifyEngine); the engine itself is
// us.pinguo.prettifyengine.b_2.
package us.pinguo.pgskinprettifyengine;

public class PGSkinPrettifyEngine {
    public enum PG_PixelFormat { PG_Pixel_NV21 }

    public enum PG_SoftenAlgorithm { PG_SoftenAlgorithmContrast }

    public enum PG_Orientation { PG_OrientationNormal, PG_OrientationRightRotate270 }
}
