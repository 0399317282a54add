/*
 * Holds the saved accounts as name-and-password pairs behind plain getters and setters, a shape a
 * JSON mapper can fill and write.
 */
package obnerel.core.beans;

import java.util.List;

/** The accounts saved on this device for the login drop-down, stored as JSON. */
public class MemberUserBean {
    /**
     * Null until it is set or filled, so callers must handle a missing list before iterating.
     */
    private List<MemberUser> memberUserBeans;

    public List<MemberUser> getMemberUserBeans() {
        return memberUserBeans;
    }

    public void setMemberUserBeans(List<MemberUser> memberUserBeans) {
        this.memberUserBeans = memberUserBeans;
    }

    public static class MemberUser {
        private String name;
        private String password;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
