/* ISSWeb - Firebird 3.0: the view and the selectable procedures that the native SQL and the
   read-only entity use. Runs after the deploy that made the tables (run-web.sh) and can run again
   (CREATE OR ALTER); an object whose tables are not there yet fails and is made on a later run. */
SET AUTODDL ON;
SET TERM ^ ;

/* VW_PESQUISA_NFSE is mapped by an entity (VwPesquisaNfse), so Hibernate makes it as a table when
   it is missing: that table gives way to the view once the view's tables are there. */
EXECUTE BLOCK AS
BEGIN
    IF (EXISTS(SELECT 1 FROM RDB$RELATIONS WHERE RDB$RELATION_NAME = 'VW_PESQUISA_NFSE' AND RDB$VIEW_BLR IS NULL)
        AND (SELECT COUNT(*) FROM RDB$RELATIONS WHERE RDB$RELATION_NAME IN
             ('LI_NOTAFISCAL', 'LI_NOTAFISCAL_ITENS', 'LI_CARTACORRECAO_ELETRONICA', 'MUNICIPIO')) = 4) THEN
        EXECUTE STATEMENT 'DROP TABLE VW_PESQUISA_NFSE';
END^

SET TERM ; ^
COMMIT;

/* One row per note: the note's columns, the municipality of incidence, the sums of its items
   (value, deductions, unconditional discounts), the largest rate of its items, the activity of its
   first item, and its last correction letter. */
CREATE OR ALTER VIEW VW_PESQUISA_NFSE (
    COD_EMP_NFS, COD_NFS, COD_MEC_NFS, COD_CNT_NFS, COD_MOD_NFS, CADASTRO_NFS, NRNOTA_NFS,
    DATAEMISSAO_NFS, HORAEMISSAO_NFS, NUMERORPS_NFS, TIPORPS_NFS, SERIERPS_NFS, DATAEMISSAORPS_NFS,
    DATACOMPETE_NFS, IMPOSTORETIDO_NFS, OPTANTESIMPLES_NFS, STATUS_NFS, TIPONOTA_NFS, COD_USR_NFS,
    CPF_CNPJ_NFS, NOME_RAZAOSOCIAL_NFS, REGIMEESPECIALTRIB_NFS, VALORISS_NFS, EXIGIBILIDADEISS_NFS,
    CODSEGURANCA_NFS, CODIGOVERIFICACAO_NFS, OUTRASRETENCOES_NFS, MUNICIPIO_INCIDENCIA, UF_INCIDENCIA,
    CD_MUNICIPIOPRESTACAO_NFS, CD_PAISPRESTACAO_NFS, CD_MUNICIPIOTOMADOR_NFS, CD_PAISTOMADOR_NFS,
    VALOR_NFSE, ALIQUOTA_NFSE, DEDUCOES_BASE, DESCONTOS_INCONDICIONAIS, COD_ATV, COD_ATD,
    COD_CCE, NUMERO_CCE, DATAHORA_CCE)
AS
SELECT n.COD_EMP_NFS, n.COD_NFS, n.COD_MEC_NFS, n.COD_CNT_NFS, n.COD_MOD_NFS, n.CADASTRO_NFS, n.NRNOTA_NFS,
       n.DATAEMISSAO_NFS, n.HORAEMISSAO_NFS, n.NUMERORPS_NFS, n.TIPORPS_NFS, n.SERIERPS_NFS, n.DATAEMISSAORPS_NFS,
       n.DATACOMPETE_NFS, n.IMPOSTORETIDO_NFS, n.OPTANTESIMPLES_NFS, n.STATUS_NFS, n.TIPONOTA_NFS, n.COD_USR_NFS,
       n.CPF_CNPJ_NFS, n.NOME_RAZAOSOCIAL_NFS, n.REGIMEESPECIALTRIB_NFS, n.VALORISS_NFS, n.EXIGIBILIDADEISS_NFS,
       n.CODSEGURANCA_NFS, n.CODIGOVERIFICACAO_NFS, n.OUTRASRETENCOES_NFS, m.MUNICIPIO, m.UF,
       n.CD_MUNICIPIOPRESTACAO_NFS, n.CD_PAISPRESTACAO_NFS, n.CD_MUNICIPIOTOMADOR_NFS, n.CD_PAISTOMADOR_NFS,
       (SELECT SUM(i.VALOR_NFI) FROM LI_NOTAFISCAL_ITENS i WHERE i.COD_EMP_NFI = n.COD_EMP_NFS AND i.COD_NFS_NFI = n.COD_NFS),
       (SELECT MAX(i.ALIQUOTA_NFI) FROM LI_NOTAFISCAL_ITENS i WHERE i.COD_EMP_NFI = n.COD_EMP_NFS AND i.COD_NFS_NFI = n.COD_NFS),
       (SELECT SUM(i.DEDUCAOBASE_NFI) FROM LI_NOTAFISCAL_ITENS i WHERE i.COD_EMP_NFI = n.COD_EMP_NFS AND i.COD_NFS_NFI = n.COD_NFS),
       (SELECT SUM(i.DESCINCONDICIONAL_NFI) FROM LI_NOTAFISCAL_ITENS i WHERE i.COD_EMP_NFI = n.COD_EMP_NFS AND i.COD_NFS_NFI = n.COD_NFS),
       (SELECT FIRST 1 i.COD_ATV_NFI FROM LI_NOTAFISCAL_ITENS i WHERE i.COD_EMP_NFI = n.COD_EMP_NFS AND i.COD_NFS_NFI = n.COD_NFS ORDER BY i.ITEM_NFI),
       (SELECT FIRST 1 i.COD_ATD_NFI FROM LI_NOTAFISCAL_ITENS i WHERE i.COD_EMP_NFI = n.COD_EMP_NFS AND i.COD_NFS_NFI = n.COD_NFS ORDER BY i.ITEM_NFI),
       c.COD_CCE, c.NUMERO_CCE, c.DATAHORA_CCE
  FROM LI_NOTAFISCAL n
  LEFT JOIN MUNICIPIO m ON m.CD_MUNICIPIO = n.CD_MUNICIPIOINCIDENCIAISS_NFS
  LEFT JOIN LI_CARTACORRECAO_ELETRONICA c ON c.COD_EMP_CCE = n.COD_EMP_NFS AND c.COD_NFS_CCE = n.COD_NFS
        AND c.NUMERO_CCE = (SELECT MAX(c2.NUMERO_CCE) FROM LI_CARTACORRECAO_ELETRONICA c2
                             WHERE c2.COD_EMP_CCE = n.COD_EMP_NFS AND c2.COD_NFS_CCE = n.COD_NFS);
COMMIT;

SET TERM ^ ;

/* Correction, interest and fine of a value paid on DT_PAGAMENTO (SessionBeanAtualizacao; ValoresVO
   reads the three columns in this order). The schema keeps no series of index values, so the
   correction is 0. Past the due date: interest of 1% a month (or part of a month) and a fine of
   0.33% a day up to 20%, both on the value. Paid on or before the due date: all three are 0. */
CREATE OR ALTER PROCEDURE PRC_ATUALIZACAO (
    EMPRESA INTEGER, RECEITA INTEGER, MODULO INTEGER, DT_VENCIMENTO DATE, DT_PAGAMENTO DATE,
    DT_CORRECAO DATE, INDICE INTEGER, VALOR DOUBLE PRECISION, COTACAO DOUBLE PRECISION,
    AJUIZADO VARCHAR(1), ATIVA VARCHAR(1), NOTIFICADO VARCHAR(1), PROTESTADO VARCHAR(1),
    DT_INSCRICAO DATE, DT_PARCELAMENTO DATE)
RETURNS (CORRECAO DOUBLE PRECISION, JUROS DOUBLE PRECISION, MULTA DOUBLE PRECISION)
AS
    DECLARE dias INTEGER;
    DECLARE meses INTEGER;
BEGIN
    CORRECAO = 0;
    JUROS = 0;
    MULTA = 0;
    IF (VALOR IS NOT NULL AND DT_VENCIMENTO IS NOT NULL AND DT_PAGAMENTO IS NOT NULL
        AND DT_PAGAMENTO > DT_VENCIMENTO) THEN
    BEGIN
        dias = DATEDIFF(DAY FROM DT_VENCIMENTO TO DT_PAGAMENTO);
        meses = DATEDIFF(MONTH FROM DT_VENCIMENTO TO DT_PAGAMENTO);
        IF (DATEADD(meses MONTH TO DT_VENCIMENTO) < DT_PAGAMENTO) THEN
            meses = meses + 1;
        JUROS = ROUND(VALOR * 0.01 * meses, 2);
        MULTA = ROUND(VALOR * MINVALUE(0.0033 * dias, 0.20), 2);
    END
    SUSPEND;
END^

/* Next "nosso número" of a bank agreement (SessionBeanNossoNumeroSicredi): the sequence, the
   sequence type and the year of generation, in that order. The sequence runs from 1 to 99999 within
   a year and a type (the number is year + type + five digits); past 99999 the type goes up by one
   and the sequence starts again. The first number of a year has type 2. A null year is this year. */
CREATE OR ALTER PROCEDURE PRC_GERANNUMEROCONVENIO (
    COD_EMP INTEGER, BANCO VARCHAR(10), CEDENTE VARCHAR(30), EXERCICIO INTEGER)
RETURNS (SEQUENCIA DOUBLE PRECISION, TIPO_SEQUENCIA INTEGER, ANO_GERACAO INTEGER)
AS
BEGIN
    ANO_GERACAO = COALESCE(EXERCICIO, EXTRACT(YEAR FROM CURRENT_DATE));
    TIPO_SEQUENCIA = NULL;
    SEQUENCIA = NULL;
    SELECT FIRST 1 TIPOSEQ_NRO, SEQ_NRO FROM FI_NNUMERO
     WHERE COD_EMP_NRO = :COD_EMP AND BANCO_NRO = :BANCO AND CEDENTE_NRO = :CEDENTE
       AND ANOGERACAO_NRO = :ANO_GERACAO
     ORDER BY TIPOSEQ_NRO DESC, SEQ_NRO DESC
      INTO :TIPO_SEQUENCIA, :SEQUENCIA;
    IF (TIPO_SEQUENCIA IS NULL) THEN
    BEGIN
        TIPO_SEQUENCIA = 2;
        SEQUENCIA = 1;
    END
    ELSE
    BEGIN
        SEQUENCIA = COALESCE(SEQUENCIA, 0) + 1;
        IF (SEQUENCIA > 99999) THEN
        BEGIN
            TIPO_SEQUENCIA = TIPO_SEQUENCIA + 1;
            SEQUENCIA = 1;
        END
    END
    SUSPEND;
END^

SET TERM ; ^
COMMIT;

/* VA_ATIVIDADESDAS (the Simples Nacional activities, entity VaAtividadesdas) also holds the codes that
   RelatorioLancamentoDASBean's native SQL reads for a note given in the municipality, outside it, withheld
   and exported, and their description: the columns the entity does not map are added when missing. */
SET TERM ^ ;
EXECUTE BLOCK AS
    DECLARE colunas VARCHAR(200) = 'CODFORA_ATD INTEGER;CODRETIDO_ATD INTEGER;CODEXTERNO_ATD INTEGER;DESCRICAO_ATD VARCHAR(200);';
    DECLARE coluna VARCHAR(60);
BEGIN
    IF (EXISTS(SELECT 1 FROM RDB$RELATIONS WHERE RDB$RELATION_NAME = 'VA_ATIVIDADESDAS')) THEN
        WHILE (POSITION(';', colunas) > 0) DO
        BEGIN
            coluna = SUBSTRING(colunas FROM 1 FOR POSITION(';', colunas) - 1);
            colunas = SUBSTRING(colunas FROM POSITION(';', colunas) + 1);
            IF (NOT EXISTS(SELECT 1 FROM RDB$RELATION_FIELDS WHERE RDB$RELATION_NAME = 'VA_ATIVIDADESDAS'
                    AND TRIM(RDB$FIELD_NAME) = SUBSTRING(:coluna FROM 1 FOR POSITION(' ', :coluna) - 1))) THEN
                EXECUTE STATEMENT 'ALTER TABLE VA_ATIVIDADESDAS ADD ' || :coluna;
        END
END^
SET TERM ; ^
COMMIT;

/* The rows that go with their note when the code removes the note alone (SessionBeanNotaFiscal
   .excluirLiNotafiscalDeclaracoes): its items, its intermediary and its cancellation record. Hibernate makes
   these foreign keys without a delete rule: each is made again, under its name and on its columns, with
   ON DELETE CASCADE. */
SET TERM ^ ;
EXECUTE BLOCK AS
    DECLARE fk VARCHAR(63);
    DECLARE filha VARCHAR(63);
    DECLARE indice VARCHAR(63);
    DECLARE indice_pai VARCHAR(63);
    DECLARE coluna VARCHAR(63);
    DECLARE colunas VARCHAR(500);
    DECLARE referidas VARCHAR(500);
BEGIN
    FOR SELECT TRIM(c.RDB$CONSTRAINT_NAME), TRIM(c.RDB$RELATION_NAME), c.RDB$INDEX_NAME, p.RDB$INDEX_NAME
          FROM RDB$RELATION_CONSTRAINTS c
          JOIN RDB$REF_CONSTRAINTS r ON r.RDB$CONSTRAINT_NAME = c.RDB$CONSTRAINT_NAME
          JOIN RDB$RELATION_CONSTRAINTS p ON p.RDB$CONSTRAINT_NAME = r.RDB$CONST_NAME_UQ
         WHERE p.RDB$RELATION_NAME = 'LI_NOTAFISCAL' AND r.RDB$DELETE_RULE <> 'CASCADE'
           AND (c.RDB$RELATION_NAME IN ('LI_NOTAFISCAL_ITENS', 'LI_NOTAINTERMEDIARIO')
                OR (c.RDB$RELATION_NAME = 'LI_NOTASUBCANCELADA' AND EXISTS(SELECT 1 FROM RDB$INDEX_SEGMENTS s
                    WHERE s.RDB$INDEX_NAME = c.RDB$INDEX_NAME AND s.RDB$FIELD_NAME = 'COD_NFE_NCA')))
          INTO :fk, :filha, :indice, :indice_pai
    DO
    BEGIN
        colunas = '';
        FOR SELECT TRIM(RDB$FIELD_NAME) FROM RDB$INDEX_SEGMENTS WHERE RDB$INDEX_NAME = :indice ORDER BY RDB$FIELD_POSITION
            INTO :coluna DO
            colunas = colunas || IIF(colunas = '', '', ', ') || coluna;
        referidas = '';
        FOR SELECT TRIM(RDB$FIELD_NAME) FROM RDB$INDEX_SEGMENTS WHERE RDB$INDEX_NAME = :indice_pai ORDER BY RDB$FIELD_POSITION
            INTO :coluna DO
            referidas = referidas || IIF(referidas = '', '', ', ') || coluna;
        EXECUTE STATEMENT 'ALTER TABLE ' || filha || ' DROP CONSTRAINT ' || fk || ', ADD CONSTRAINT ' || fk || ' FOREIGN KEY ('
            || colunas || ') REFERENCES LI_NOTAFISCAL (' || referidas || ') ON DELETE CASCADE';
    END
END^
SET TERM ; ^
COMMIT;
