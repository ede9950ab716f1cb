package com.nd.android.sdp.userfeedback;

import com.nd.sdp.imapp.fix.Hack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure: state[0] is the component and state[1] the join point, as built in
 * updateRBAC.
 */
public class UserFeedbackComponent$AjcClosure1 extends AroundClosure {

    public UserFeedbackComponent$AjcClosure1(Object[] args) {
        super(args);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Generated method which will enable to continue
    // the JoinPoint invocation from an external
    // call-back.
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Continues the advised call by running the empty original body.
        UserFeedbackComponent.updateRBAC_aroundBody0((UserFeedbackComponent) state[0], (JoinPoint) state[1]);
        return null;
    }

}
