/*
 * Maps a level and gift id pair to an effect type through nested switches: only levels 4, 5 and 6
 * can yield an effect, and lower levels in that range accept more gift ids.
 */
package com.ixnetor.community.ui.view.giftanimation.giftpopup;

public class GiftEffectResolver {

    // 根据礼物数量和等级返回特效类型：0 或 1，没有特效时返回 -1
    public static int resolveEffectType(int giftId, int levelId) {
        int type = -1;
        // Each matching inner case returns at once; a miss breaks out and returns the initial -1,
        // e.g. level 6 with gift 168 gives -1, level 5 with 168 gives 0, and gift 1314 gives 1 at
        // all three levels.
        switch (levelId) {
            case 6:
                switch (giftId) {
                    case 520:
                        return 0;
                    case 1314:
                        return 1;
                }
                break;
            case 5:
                switch (giftId) {
                    case 520:
                        return 0;
                    case 168:
                        return 0;
                    case 68:
                        return 0;
                    case 1314:
                        return 1;
                }
                break;
            case 4:
                switch (giftId) {
                    case 520:
                        return 0;
                    case 168:
                        return 0;
                    case 68:
                        return 0;
                    case 10:
                        return 0;
                    case 1314:
                        return 1;
                }
                break;
        }
        return type;
    }
}
