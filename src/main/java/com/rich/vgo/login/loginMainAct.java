/*
 * An activity that adds nothing to ParentActivity's behaviour.
 */
package com.rich.vgo.login;

import com.rich.vgo.parent.ParentActivity;

public class loginMainAct extends ParentActivity {
}
