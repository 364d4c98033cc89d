package br.gov.pi.tce.sagres.utilssagres;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Example caller: runs the list of ReceitasOrcamentarias in order, one statement each, inside one
 * transaction on the database given as JDBC URL, user and password. The table must already exist.
 */
public class ExemploCarga {

    public static void main(String[] args) throws SQLException {
        try (Connection conexao = DriverManager.getConnection(args[0], args[1], args[2]);
                Statement comando = conexao.createStatement()) {
            conexao.setAutoCommit(false);
            int executados = 0;
            try {
                for (String sql : new ReceitasOrcamentarias().carregarReceitaOrcamentaria()) {
                    comando.execute(sql);
                    executados++;
                }
                conexao.commit();
            } catch (SQLException e) {
                conexao.rollback();
                System.err.println("Comando " + (executados + 1) + " falhou; nada foi gravado: " + e.getMessage());
                throw e;
            }
            System.out.println(executados + " comandos executados.");
        }
    }
}
