/*
 * Pairs a register ID with a session ID as a serializable value. It is built either empty and
 * filled through the setters, or in one step through the two-argument constructor.
 */
package com.syvavel.landclub.loginbean;

import java.io.Serializable;

public class VisitSession implements Serializable {
	 private String RegisterID ;
	 private String SessionID ;
	 
	 public VisitSession() {
		super();
	}
	 
	 public VisitSession(String RegisterID,String SessionID) {
		super();
		this.RegisterID = RegisterID;
		this.SessionID = SessionID;
	}

	 public String getRegisterID() {
			return RegisterID;
	 }

	 public void setRegisterID(String registerID) {
			RegisterID = registerID;
	 }

	 public String getSessionID() {
			return SessionID;
	 }

	 public void setSessionID(String sessionID) {
			SessionID = sessionID;
	 } 
	 
}
