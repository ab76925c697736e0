/*
 * Key names for a message-send parameter map (message number, publish number, title, description,
 * send action, tag, sender, send time and a nested params map), plus fixed publish numbers and
 * send-action ids for two messages.
 */
package kd.hrmp.hrpi.common;

public interface HRPIMsgConstants {
    //消息号
    public static final String MSGNUMBER = "msgNumber";
    //消息发布号
    public static final String MSGPUBNO = "msgPubNo";
    //消息标题
    public static final String MSGTITLE = "msgTitle";
    //消息描述
    public static final String MSGDESC = "msgDesc";
    //发送行为
    public static final String ACTIONID = "actionId";
    //消息标签
    public static final String MSGTAG = "msgTag";
    //发送人
    public static final String SENDERID = "senderId";
    //发送时间
    public static final String SENDTIME = "sendTime";
    //消息参数集(Map)
    public static final String PARAMS = "params";

    //消息发布号
    public static final String MSGPUBNO_OCCUPATION_HEADCOUNT = "MP20221226001023";
    /**
     * The publish numbers are opaque strings used exactly as given.
     */
    public static final String MSGPUBNO_REVISION = "MP20230826001101";

    //消息发送行为
    public static final Long ACTIONID_OCCUPATION_HEADCOUNT = 101274L;
    /**
     * The action ids are Long objects with values above 127, so compare them with equals, not ==.
     */
    public static final Long ACTIONID_ATTACHREVISION = 103000L;
}
