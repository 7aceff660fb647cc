/*
 * Carries the parameters for joining a course: an appointment id, a description and an invitation
 * code, each a plain string with a getter and setter.
 */
package com.syvavel.fragment.jointcoachbean;

/**
 * The type Qp coach appt join mobile.
 * 加入课程的时候所用到的一些参数
 */
public class QP_CoachApptJoinMobile {

    /**
     * CoachApptId : string
     * Desc : string
     * InvitationCode : string
     */

    private String CoachApptId;
    /**
     * Field names start with capitals to match the key names in the comment above.
     */
    private String Desc;
    private String InvitationCode;

    public String getCoachApptId() {
        return CoachApptId;
    }

    public void setCoachApptId(String coachApptId) {
        CoachApptId = coachApptId;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getInvitationCode() {
        return InvitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        InvitationCode = invitationCode;
    }
}
