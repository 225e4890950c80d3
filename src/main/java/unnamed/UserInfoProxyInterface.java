/*
 * Declares a getter and a setter for each of eleven UserInfo fields, named realmGet$ and realmSet$
 * plus the field name. Every field is a String except loginmode, which is an int.
 */
package unnamed;

/**
 * Field accessors of UserInfo that a managed database proxy overrides.
 */
public interface UserInfoProxyInterface {
    String realmGet$email();
    String realmGet$loginaccount();
    int realmGet$loginmode();
    String realmGet$logintc();
    String realmGet$password();
    String realmGet$phone();
    String realmGet$rfSessionId();
    String realmGet$sessionid();
    String realmGet$userCode();
    String realmGet$userId();
    String realmGet$username();
    void realmSet$email(String str);
    void realmSet$loginaccount(String str);
    void realmSet$loginmode(int i);
    void realmSet$logintc(String str);
    void realmSet$password(String str);
    void realmSet$phone(String str);
    void realmSet$rfSessionId(String str);
    void realmSet$sessionid(String str);
    void realmSet$userCode(String str);
    void realmSet$userId(String str);
    void realmSet$username(String str);
}
