/*
 * Holds one contract's display fields for a list row. Every field is a string with a matching
 * getter and setter that do no checks, so any field reads null until it is set.
 */
package com.belvavan.haoyun.business.driver.contract.manage;

public class ContractItem {
	/**
	 * All fields start null; code that shows them must handle a value that was never set.
	 */
	private String contractStatus;
	private String contractOwner;
	private String contractDriver;
	private String contractDate;
	private String contractSummary;

	public String getContractStatus() {
		return contractStatus;
	}

	public void setContractStatus(String contractStatus) {
		this.contractStatus = contractStatus;
	}

	public String getContractOwner() {
		return contractOwner;
	}

	public void setContractOwner(String contractOwner) {
		this.contractOwner = contractOwner;
	}

	public String getContractDriver() {
		return contractDriver;
	}

	public void setContractDriver(String contractDriver) {
		this.contractDriver = contractDriver;
	}

	public String getContractDate() {
		return contractDate;
	}

	public void setContractDate(String contractDate) {
		this.contractDate = contractDate;
	}

	public String getContractSummary() {
		return contractSummary;
	}

	public void setContractSummary(String contractSummary) {
		this.contractSummary = contractSummary;
	}
}
