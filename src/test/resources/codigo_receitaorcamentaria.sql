-- The table that ReceitasOrcamentarias writes to, with the five columns its statements name.
-- Valid in H2 (the test loads it) and in PostgreSQL (psql -f, see README.md).
CREATE SCHEMA TCE;

CREATE TABLE TCE.CODIGO_RECEITAORCAMENTARIA (
    ID_CODRECORCAMENTARIA INTEGER PRIMARY KEY,
    NU_RECEITAORCTCE VARCHAR(11),
    DE_RECEITAORCTCE VARCHAR(255),
    ID_CODRECORCAMENTARIAPAI INTEGER,
    ST_ANALITICO SMALLINT
);
