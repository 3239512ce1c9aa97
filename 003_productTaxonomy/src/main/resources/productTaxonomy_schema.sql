-- The tables that ProductTaxonomyRule reads, in their plainest form (Oracle SQL).
-- Product_Taxonomy stands where the rule reads its view: one row an instrument, with a column for
-- each attribute that the rule's first parameter names.

CREATE TABLE FT_T_INCL (
	CLSF_OID        VARCHAR2(10) PRIMARY KEY,
	INDUS_CL_SET_ID VARCHAR2(10) NOT NULL,
	CL_VALUE        VARCHAR2(40) NOT NULL,
	CL_DESC         VARCHAR2(255),
	PRNT_CLSF_OID   VARCHAR2(10)
);

CREATE TABLE FT_T_ISCL (
	ISS_CLSF_OID    VARCHAR2(10) PRIMARY KEY,
	INSTR_ID        VARCHAR2(10) NOT NULL,
	INDUS_CL_SET_ID VARCHAR2(10) NOT NULL,
	CL_VALUE        VARCHAR2(40),
	START_TMS       DATE NOT NULL,
	END_TMS         DATE
);

CREATE TABLE FT_T_OVRC (
	OVR_REF_OID     VARCHAR2(10) PRIMARY KEY,
	OVR_TBL_KEY_TXT VARCHAR2(255) NOT NULL,
	START_TMS       DATE NOT NULL,
	END_TMS         DATE
);

CREATE TABLE Product_Taxonomy (
	INSTR_ID  VARCHAR2(10) PRIMARY KEY,
	ASSET_TYP VARCHAR2(20),
	ISS_TYP   VARCHAR2(20)
);
