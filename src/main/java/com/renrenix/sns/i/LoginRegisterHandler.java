/*
 * Declares the callbacks that the login, registration, password-recovery and subscription screens
 * use to hand control to one host. The goTo methods switch screens, and most of them take a
 * hasAnim flag. The other methods pass entered data on to the host, such as phone numbers,
 * verification or ticket codes, and passwords.
 */
package com.renrenix.sns.i;

public interface LoginRegisterHandler {

	// Login
	public void goToRegister1Fragment(boolean hasAnim);

	public void goToLoginFragment(boolean hasAnim, boolean isFleshUser);

	public void goToFindPasswordFragment(boolean hasAnim);

	public void goToLoginAction(int identify, String phoneNumber,
			String identifyCode);

	/**
	 * Delivers a login result in one call: userId, passwordMD5, userUId and useImgUrl, with
	 * hasAnim last.
	 */
	public void loginSucceed(String userId, String passwordMD5, int userUId,
			String useImgUrl, boolean hasAnim);

	// Register
	public void goToRegisterValidate(String phoneNumber);

	public void goToRegisterPerfect(String pro, String city);

	public void goToRegisterCommitFragment(String pro, String city);

	public void goToRegisterCommit(String phoneNumber, String verifyCode,
			String passwordOne, String passwordTwo);

	// FindPassword
	public void findPasswordValidatePhoneNumber(String phoneNumber);
	/**
	 * Overload of the one-argument check that also carries the area code.
	 */
	public void findPasswordValidatePhoneNumber(String phoneNumber, String areaCode);

	public void findPasswordValidateCreateNewPassword(boolean hasAnim,
			String password1, String password2, String areaCode, String verificationCode);

	// FindPassFragment
	public abstract void goToFindPasswordFragmentValidateTicketCode(
			boolean hasAnim, String phoneNumber);

	/**
	 * Unlike the ticket-validation step, this receives both the phone number and a ticket code.
	 */
	public abstract void goToFindPasswordFragmentCreateNewPassword(
			boolean hasAnim, String phoneNumber, String ticketCode);

	public abstract void goToFindPasswordSuccess(boolean hasAnim);
	
//	dingyue
	public void goToDingYueFragment(boolean hasAnim);

}
