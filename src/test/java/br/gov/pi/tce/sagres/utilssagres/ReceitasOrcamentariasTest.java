/*
 * Checks the statement list from ReceitasOrcamentarias against an in-memory H2 database whose
 * table is created by a classpath script when the connection opens. The test seeds five
 * non-analytic parent rows and runs every statement in order on one Statement. It then counts the
 * rows, checks that analytic rows point to their group head, checks the parent ids of five chosen
 * heads and checks one description.
 */
package br.gov.pi.tce.sagres.utilssagres;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class ReceitasOrcamentariasTest {

    /**
     * The in-memory database lasts only while a connection is open, and INIT runs the script on
     * each connection, so all the work stays inside the single try block.
     */
    private static final String URL = "jdbc:h2:mem:receitas;"
            + "INIT=RUNSCRIPT FROM 'classpath:codigo_receitaorcamentaria.sql'";

    /** Rows the list expects to find already: id 536 and the four codes its heads look up. */
    private static final String[] CODIGOS_PAI = {
        "00000000536", "91117290000", "91217295000", "91517295000", "91917295000" };

    @Test
    public void executaAListaEmOrdemComCadaFilhoSobOSeuCabecalho() throws Exception {
        try (Connection conexao = DriverManager.getConnection(URL);
                Statement comando = conexao.createStatement()) {
            PreparedStatement pai = conexao.prepareStatement("INSERT INTO TCE.CODIGO_RECEITAORCAMENTARIA"
                    + " (ID_CODRECORCAMENTARIA,NU_RECEITAORCTCE,ST_ANALITICO) VALUES (?,?,0)");
            for (int i = 0; i < CODIGOS_PAI.length; i++) {
                // Ids run from 536 to 540 and match CODIGOS_PAI by position: id 536 gets
                // 00000000536, and id 540 gets 91917295000.
                pai.setInt(1, 536 + i);
                pai.setString(2, CODIGOS_PAI[i]);
                pai.executeUpdate();
            }

            for (String sql : new ReceitasOrcamentarias().carregarReceitaOrcamentaria()) {
                comando.execute(sql);
            }

            assertEquals(50, contar(comando, "SELECT COUNT(*) FROM TCE.CODIGO_RECEITAORCAMENTARIA"));
            // A child's head is the head of its own group: first nine digits of its code, then 00.
            assertEquals(40, contar(comando, "SELECT COUNT(*) FROM TCE.CODIGO_RECEITAORCAMENTARIA f"
                    + " JOIN TCE.CODIGO_RECEITAORCAMENTARIA c ON c.ID_CODRECORCAMENTARIA = f.ID_CODRECORCAMENTARIAPAI"
                    + " WHERE f.ST_ANALITICO = 1 AND c.ST_ANALITICO = 0"
                    + " AND c.NU_RECEITAORCTCE = SUBSTRING(f.NU_RECEITAORCTCE, 1, 9) || '00'"));
            ResultSet cabecalhos = comando.executeQuery("SELECT ID_CODRECORCAMENTARIAPAI"
                    + " FROM TCE.CODIGO_RECEITAORCAMENTARIA WHERE ID_CODRECORCAMENTARIA IN"
                    + " (32555, 32564, 32573, 32582, 32592) ORDER BY ID_CODRECORCAMENTARIA");
            // Ordered by id, the five heads must carry parents 536 through 540 in turn, so 32555
            // sits under 536 and 32592 under 540.
            for (int i = 0; i < CODIGOS_PAI.length; i++) {
                cabecalhos.next();
                assertEquals(536 + i, cabecalhos.getInt(1));
            }
            ResultSet descricao = comando.executeQuery("SELECT DE_RECEITAORCTCE"
                    + " FROM TCE.CODIGO_RECEITAORCAMENTARIA WHERE ID_CODRECORCAMENTARIA = 32558");
            descricao.next();
            assertEquals("Cota-Parte da Transfer\u00eancia da Compensa\u00e7\u00e3o Financeira das Perdas"
                    + " com Arrecada\u00e7\u00e3o de ICMS - D\u00edvida Ativa", descricao.getString(1));
        }
    }

    /**
     * Reads the first column of the first row, so the query must return at least one row.
     */
    private static int contar(Statement comando, String sql) throws Exception {
        ResultSet resultado = comando.executeQuery(sql);
        resultado.next();
        return resultado.getInt(1);
    }
}
