/*
 * Holds a social-insurance record as sixteen String fields, each with a plain getter and setter.
 * Numeric-looking values such as wages, balances and monthly totals are also kept as text. Callers
 * must parse them and handle null themselves, because nothing here converts, validates or defaults
 * a value. The fields fall into four groups: identity (card, name, id card, org), pay and
 * balances, monthly totals per insurance type, and a status per insurance type.
 */
package com.valrevia.ec.ycx.response.result;

public class SheBaoResult {

	/**
	 * Identity group: si_card_num, name, id_card_num and org_num identify the holder and the
	 * organisation. They are stored unchanged.
	 */
	private String si_card_num;
	private String name;
	private String id_card_num;
	private String org_num;
	/**
	 * A String, not a number, so formatting such as decimals or separators is kept exactly as
	 * received.
	 */
	private String wages;
	/**
	 * Balances exist only for endowment and medical. The other insurance types have no balance
	 * field.
	 */
	private String endowment_balance;
	private String medical_balance;
	/**
	 * The four month-total fields cover medical, endowment, unemployment and maternity. Employment
	 * injury has a status but no total.
	 */
	private String medical_actual_month_total;
	private String endowment_actual_month_total;
	private String unemployment_actual_month_total;
	private String maternity_actual_month_total;
	/**
	 * The five status fields cover endowment, medical, employment injury, unemployment and
	 * maternity. Their values are not interpreted anywhere in this class.
	 */
	private String endowment_status;
	private String medical_status;
	private String employment_injury_status;
	private String unemployment_status;
	private String maternity_status;

	public String getSi_card_num() {
		return si_card_num;
	}

	public void setSi_card_num(String si_card_num) {
		this.si_card_num = si_card_num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId_card_num() {
		return id_card_num;
	}

	public void setId_card_num(String id_card_num) {
		this.id_card_num = id_card_num;
	}

	public String getOrg_num() {
		return org_num;
	}

	public void setOrg_num(String org_num) {
		this.org_num = org_num;
	}

	public String getWages() {
		return wages;
	}

	public void setWages(String wages) {
		this.wages = wages;
	}

	public String getEndowment_balance() {
		return endowment_balance;
	}

	public void setEndowment_balance(String endowment_balance) {
		this.endowment_balance = endowment_balance;
	}

	public String getMedical_balance() {
		return medical_balance;
	}

	public void setMedical_balance(String medical_balance) {
		this.medical_balance = medical_balance;
	}

	public String getMedical_actual_month_total() {
		return medical_actual_month_total;
	}

	public void setMedical_actual_month_total(String medical_actual_month_total) {
		this.medical_actual_month_total = medical_actual_month_total;
	}

	public String getEndowment_actual_month_total() {
		return endowment_actual_month_total;
	}

	public void setEndowment_actual_month_total(String endowment_actual_month_total) {
		this.endowment_actual_month_total = endowment_actual_month_total;
	}

	public String getUnemployment_actual_month_total() {
		return unemployment_actual_month_total;
	}

	public void setUnemployment_actual_month_total(String unemployment_actual_month_total) {
		this.unemployment_actual_month_total = unemployment_actual_month_total;
	}

	public String getMaternity_actual_month_total() {
		return maternity_actual_month_total;
	}

	public void setMaternity_actual_month_total(String maternity_actual_month_total) {
		this.maternity_actual_month_total = maternity_actual_month_total;
	}

	public String getEndowment_status() {
		return endowment_status;
	}

	public void setEndowment_status(String endowment_status) {
		this.endowment_status = endowment_status;
	}

	public String getMedical_status() {
		return medical_status;
	}

	public void setMedical_status(String medical_status) {
		this.medical_status = medical_status;
	}

	public String getEmployment_injury_status() {
		return employment_injury_status;
	}

	public void setEmployment_injury_status(String employment_injury_status) {
		this.employment_injury_status = employment_injury_status;
	}

	public String getUnemployment_status() {
		return unemployment_status;
	}

	public void setUnemployment_status(String unemployment_status) {
		this.unemployment_status = unemployment_status;
	}

	public String getMaternity_status() {
		return maternity_status;
	}

	public void setMaternity_status(String maternity_status) {
		this.maternity_status = maternity_status;
	}
}
