/*
 * Carries a vehicle id and a merchant id for a contract request.
 */
package com.belvavan.haoyun.business.driver.http.bean;

public class RequestContractParam {
	private String merchId;
	
	private String vehId;

	
	/**
	 * vehId comes first, the reverse of the field declaration order.
	 */
	public RequestContractParam(String vehId,String merchId) {
		super();
		this.vehId = vehId;
		this.merchId = merchId;
	}

	public String getVehId() {
		return vehId;
	}

	public void setVehId(String vehId) {
		this.vehId = vehId;
	}

	public String getMerchId() {
		return merchId;
	}

	public void setMerchId(String merchId) {
		this.merchId = merchId;
	}
	
}
