/*
 * Base type for public-screen room messages that maps each msg_type code to the concrete class
 * representing it. Nine codes reuse room packet type constants from RoomMessage and three are
 * local values from 101 to 103. A static table, built once when the class loads, ties each code to
 * its class, and getClassByType looks one up so a caller can pick the right subclass for a given
 * type. The two constructors mirror BaseMessage: an empty one and one that takes its values from a
 * BaseBuilder.
 */
package com.ixnetor.community.entity.im.chat.core.base;

import com.ixnetor.community.base.BaseEntity.RoomMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomActionMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomBeBanMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomBeKickOutMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomGrabbedHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomHongBaoGrabbedMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomHongbaoGrabbedEmptyMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomUiCommandHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomUiExpressionMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomUiHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomUiPictureMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomUiTextMessage;
import com.ixnetor.community.entity.im.chat.core.room.RoomUiTipsMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间公屏消息的基类. The msg_type codes follow the room packet types of RoomMessage; the three
 * codes above 100 only exist on the client (they have no room packet type).
 */
public abstract class RoomUIBaseMessage extends BaseMessage {

  public static final int MSG_TYPE_TEXT = RoomMessage.TYPE_TEXT_MSG;
  public static final int MSG_TYPE_EXPRESSION = RoomMessage.TYPE_EMOJI_MSG;
  public static final int MSG_TYPE_HONG_BAO = RoomMessage.TYPE_SEND_RANDOM_HONGBAO;
  public static final int MSG_TYPE_GRABBED_HONG_BAO = RoomMessage.TYPE_OBTAINED_RED_PACKET;
  public static final int MSG_TYPE_HONG_BAO_GRABBED = RoomMessage.TYPE_HONGBAO_BE_GOT;
  public static final int MSG_TYPE_HONG_BAO_GRABBED_EMPTY = RoomMessage.TYPE_HONGBAO_BE_GOT_EMPTY;
  public static final int MSG_TYPE_COMMAND_HONG_BAO = RoomMessage.TYPE_SEND_COMMAND_HONGBAO;
  public static final int MSG_TYPE_PICTURE = RoomMessage.TYPE_PIC_MSG;
  public static final int MSG_TYPE_TIPS = RoomMessage.TYPE_TIPS_MSG;
  public static final int MSG_TYPE_ACTION = 101;
  public static final int MSG_TYPE_BE_BAN = 102;
  public static final int MSG_TYPE_BE_KICK_OUT = 103;

  /**
   * Raw Class values with no type bound, so callers cast what they create. Filled only in the
   * static block and read afterwards; if two RoomMessage constants shared a value, the later put
   * would replace the earlier class.
   */
  private static final Map<Integer, Class> TYPE_CLASSES = new HashMap<>();

  static {
    TYPE_CLASSES.put(MSG_TYPE_TEXT, RoomUiTextMessage.class);
    TYPE_CLASSES.put(MSG_TYPE_EXPRESSION, RoomUiExpressionMessage.class);
    TYPE_CLASSES.put(MSG_TYPE_HONG_BAO, RoomUiHongBaoMessage.class);
    TYPE_CLASSES.put(MSG_TYPE_GRABBED_HONG_BAO, RoomGrabbedHongBaoMessage.class);
    TYPE_CLASSES.put(MSG_TYPE_HONG_BAO_GRABBED, RoomHongBaoGrabbedMessage.class);
    TYPE_CLASSES.put(MSG_TYPE_HONG_BAO_GRABBED_EMPTY, RoomHongbaoGrabbedEmptyMessage.class);
    TYPE_CLASSES.put(MSG_TYPE_COMMAND_HONG_BAO, RoomUiCommandHongBaoMessage.class);
    TYPE_CLASSES.put(MSG_TYPE_PICTURE, RoomUiPictureMessage.class);
    TYPE_CLASSES.put(MSG_TYPE_TIPS, RoomUiTipsMessage.class);
    TYPE_CLASSES.put(MSG_TYPE_ACTION, RoomActionMessage.class);
    TYPE_CLASSES.put(MSG_TYPE_BE_BAN, RoomBeBanMessage.class);
    TYPE_CLASSES.put(MSG_TYPE_BE_KICK_OUT, RoomBeKickOutMessage.class);
  }

  /**
   * The message class for a msg_type, or null for an unknown type.
   */
  public static Class getClassByType(int type) {
    // The int is autoboxed for the lookup; a code not in the table, e.g. 104, returns null, so
    // callers check before instantiating.
    return TYPE_CLASSES.get(type);
  }

  public RoomUIBaseMessage() {
  }

  public RoomUIBaseMessage(BaseBuilder builder) {
    super(builder);
  }
}
