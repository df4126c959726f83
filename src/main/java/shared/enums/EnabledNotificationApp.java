/*
 * Lists the notification sources that can be enabled, ending with OTHERS.
 */
package shared.enums;

public enum EnabledNotificationApp {
    CALL,
    SMS,
    QQ,
    WECHAT,
    WHATSAPP,
    MESSENGER,
    TWITTER,
    LINKEDIN,
    INSTAGRAM,
    FACEBOOK,
    LINE,
    VIBER,
    SKYPE,
    OUTLOOK,
    OTHERS
}
