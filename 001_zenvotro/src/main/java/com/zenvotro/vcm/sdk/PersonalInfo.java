/*
 * Plain holder for one person's contact details: nine string fields, each with a getter and a
 * setter.
 */
package com.zenvotro.vcm.sdk;

public class PersonalInfo {

	/**
	 * Every field starts as an empty string, so a getter returns null only after its setter was
	 * given null.
	 */
	private String m_firstName="";

	private String m_email ="";

	private String m_lastName="";

	private String m_title="";

	private String m_company="";

	private String m_zipCode="";

	private String m_phone="";

	private String m_companyAddress="";

	private String m_fax="";

	public PersonalInfo() {
		super();
	}
	
	/**
	 * Setters store their argument unchanged, with no null, blank or format check.
	 */
	public void setFirstName(String s){
		m_firstName=s;
	}
	
	public String getFirstName(){
		return m_firstName;
	}
	
	public void setLastName(String s){
		m_lastName=s;
	}
	
	public String getLastName(){
		return m_lastName;
	}
	
	public void setEmail(String s){
		m_email=s;
	}
	
	public String getEmail(){
		return m_email;
	}

	public void setTitle(String s){
		m_title=s;
	}
	
	public String getTitle(){
		return m_title;
	}
	
	public void setCompany(String s){
		m_company=s;
	}
	
	public String getCompany(){
		return m_company;
	}
	
	public void setCompanyAddress(String s){
		m_companyAddress=s;
	}
	
	public String getCompanyAddress(){
		return m_companyAddress;
	}
	
	public void setZipCode(String s){
		m_zipCode=s;
	}
	
	public String getZipCode(){
		return m_zipCode;
	}
		
	public void setPhone(String s){
		m_phone=s;
	}
	
	public String getPhone(){
		return m_phone;
	}

	public void setFax(String s){
		m_fax=s;
	}
	
	public String getFax(){
		return m_fax;
	}
}
