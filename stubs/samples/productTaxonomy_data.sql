-- SAMPLE INPUT, not the product: data for ProductTaxonomyRule, loaded after
-- 003_productTaxonomy/src/main/resources/productTaxonomy_schema.sql.

-- Product codes: EQ with its children EQ-CS and EQ-PS, and a second root FI. Each CL_DESC is the
-- simple name of a sample comparator in com.jaltavia.restservice.utils.
INSERT INTO FT_T_INCL VALUES ('INCL000001', 'PRODCDE===', 'EQ', 'EquityProduct', NULL);
INSERT INTO FT_T_INCL VALUES ('INCL000002', 'PRODCDE===', 'EQ-CS', 'CommonShareProduct', 'INCL000001');
INSERT INTO FT_T_INCL VALUES ('INCL000003', 'PRODCDE===', 'EQ-PS', 'PreferredShareProduct', 'INCL000001');
INSERT INTO FT_T_INCL VALUES ('INCL000004', 'PRODCDE===', 'FI', 'BondProduct', NULL);

-- Instruments (NOVW000001 has no row).
INSERT INTO Product_Taxonomy VALUES ('BOND000001', 'BOND', 'CORPORATE');
INSERT INTO Product_Taxonomy VALUES ('EQTY000001', 'EQUITY', 'COMMON');
INSERT INTO Product_Taxonomy VALUES ('CONV000001', 'EQUITY', 'CONVERTIBLE');
INSERT INTO Product_Taxonomy VALUES ('HYBR000001', 'EQUITY', 'HYBRID');
INSERT INTO Product_Taxonomy VALUES ('LOCK000001', 'EQUITY', 'PREFERRED');

-- Effective classifications: two that the rule end-dates when it finds several codes, and one
-- that an override locks.
INSERT INTO FT_T_ISCL VALUES ('ISCL000001', 'CONV000001', 'PRODCDE===', 'EQ', SYSDATE - 30, NULL);
INSERT INTO FT_T_ISCL VALUES ('ISCL000002', 'HYBR000001', 'PRODCDE===', 'EQ-CS', SYSDATE - 30, NULL);
INSERT INTO FT_T_ISCL VALUES ('ISCL000003', 'LOCK000001', 'PRODCDE===', 'EQ-PS', SYSDATE - 30, NULL);
INSERT INTO FT_T_OVRC VALUES ('OVRC000001', 'ISS_CLSF_OID=ISCL000003;', SYSDATE - 1, NULL);
