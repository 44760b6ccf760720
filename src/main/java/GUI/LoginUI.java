/*
 * Shows a one-row sign-in frame. A typed user name is trimmed, recorded through Security as a
 * "Login: name" line in security.log, and the frame is then replaced by a new TestLogUI window. A
 * blank name only raises a message dialog and leaves the frame open.
 */
package GUI;

import Code.Security;

import Testing.TestLogUI;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class LoginUI extends JFrame {
    /**
     * Shared by every click on this frame; each saveLog call opens and appends to the log file on
     * its own.
     */
    Security sec=new Security();

    private JButton btnLogin;
    private JLabel jLabel1;
    private JTextField txtUser;

    public LoginUI() {
        initComponents();
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        txtUser = new JTextField();
        btnLogin = new JButton();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        jLabel1.setText("User name: ");

        btnLogin.setText("Login");
        btnLogin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLoginActionPerformed(evt);
            }
        });

        // Puts the label, a field fixed at 120 pixels wide and the button in one row, aligned on
        // their baselines, with container gaps around them.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtUser, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnLogin)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnLogin))
                .addContainerGap())
        );

        pack();
    }

    private void btnLoginActionPerformed(ActionEvent evt) {
        // Trimming makes a name of only spaces count as empty, so "  " is refused while " alice "
        // is logged as "Login: alice".
        String user=txtUser.getText().trim();
        if (user.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Enter a user name.");
            return;
        }
        // The entry is written before the next window opens, and this frame is disposed only after
        // the new window has been shown.
        sec.saveLog("Login: "+user);
        new TestLogUI().setVisible(true);
        dispose();
    }

    public static void main(String[] args) {
        // Builds and shows the frame on the Swing event thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new LoginUI().setVisible(true);
            }
        });
    }

}
