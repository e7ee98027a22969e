package com.CyroDor;

/** The registration form under the app package's name: the same screen as MemberRegistration's. */
public class NewRegistartion extends com.CyroDor.MemberRegistration.NewRegistartion {
}
