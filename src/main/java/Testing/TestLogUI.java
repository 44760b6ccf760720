/*
 * A Swing window that stress-tests log writing through a Security instance. The user types a count
 * and presses Test. The input is then locked, and a background thread calls saveLog once per
 * entry. Each label and progress-bar update is handed back to the event thread with
 * EventQueue.invokeLater. When the loop finishes, the controls are unlocked again on the event
 * thread. The exit button opens a LoginUI and disposes this frame.
 */
package Testing;

import Code.Security;

import GUI.LoginUI;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class TestLogUI extends JFrame {
    /**
     * One instance serves every test run. Only one writer thread runs at a time, because Test
     * stays disabled until a run's loop ends.
     */
    Security sec=new Security();
    
    private JButton btnTest;
    private JButton btnClose;
    private JLabel jLabel1;
    private JProgressBar prgResult;
    private JLabel txtCurrent;
    private JTextField txtInput;
    private JLabel txtPercentage;
    private JLabel txtTotal;

    public TestLogUI() {
        initComponents();
    }
    
    /**
     * Returns at once and does the writing on a new thread. This keeps the event thread free to
     * repaint the bar. A total of zero or less skips the loop, so the controls are unlocked
     * straight away.
     */
    public void testLog(int total){
        //Thread to write files
        Thread begin=new Thread(){
            @Override
            public void run(){
                EventQueue.invokeLater(() -> txtTotal.setText("Total to write: "+total));
                for (int i = 1; i <= total; i++) {
                    // A lambda can only capture an effectively final variable, so the changing
                    // loop counter is copied into a fresh local on each pass.
                    int current=i;
                    EventQueue.invokeLater(() -> txtCurrent.setText("Current Log: "+current));
                    sec.saveLog(String.format("This is a test. %d of %d", i,total));
                    
                    // The value is truncated to an int for the label and the bar's default 0–100
                    // range. For example, total 3 gives 33, 66 and then 100.
                    int percentage = (int)getPercentage(total, i);
                    EventQueue.invokeLater(() -> {
                        txtPercentage.setText(percentage+"%");
                        prgResult.setValue(percentage);
                    });
                }
                
                // Undoes the lock set in btnTestActionPerformed, and only after every entry has
                // been written.
                EventQueue.invokeLater(() -> {
                    btnTest.setEnabled(true);
                    txtInput.setEditable(true);
                });
            }
        };
        begin.start();
    }
    
    /**
     * Only called from inside the loop, where i runs from 1 to total and total is at least 1, so
     * no division by zero happens.
     */
    private double getPercentage(int total,int i){
        // Multiplying by 1.0f forces float division. Integer division would give 0 for every entry
        // before the last.
        float fraction=(1.0f*i)/(total);
        return fraction*100.0f;
    }

    
    private void initComponents() {

        btnTest = new JButton();
        jLabel1 = new JLabel();
        txtInput = new JTextField();
        prgResult = new JProgressBar();
        btnClose = new JButton();
        txtCurrent = new JLabel();
        txtTotal = new JLabel();
        txtPercentage = new JLabel();

        // Closing the window ends the whole application, whereas the exit button returns to the
        // login screen.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        btnTest.setText("Test");
        btnTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnTestActionPerformed(evt);
            }
        });

        jLabel1.setText("Log files to write: ");

        btnClose.setText("Exit to Login");
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        txtCurrent.setText("Current Log: 0");

        txtTotal.setText("Total to write: 0");

        txtPercentage.setText("0%");

        // txtInput is held at a fixed width of 50, while the progress bar stretches across the
        // full frame width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(prgResult, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtInput, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnTest))
                            .addComponent(btnClose)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(txtCurrent)
                                .addGap(48, 48, 48)
                                .addComponent(txtPercentage))
                            .addComponent(txtTotal))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtInput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnTest))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(prgResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtCurrent)
                    .addComponent(txtPercentage))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtTotal)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 13, Short.MAX_VALUE)
                .addComponent(btnClose)
                .addContainerGap())
        );

        pack();
    }

    private void btnTestActionPerformed(ActionEvent evt) {
        // Text that is empty or not a number throws NumberFormatException here. That happens
        // before the lock below, so the controls stay usable.
        int result=Integer.parseInt(txtInput.getText());
        // Locking before the thread starts stops a second click from launching a parallel writer.
        // testLog's final invokeLater releases the lock.
        btnTest.setEnabled(false);
        txtInput.setEditable(false);
        testLog(result);
        // This prints as soon as the thread has started, well before the writes finish.
        System.out.println("Testing Thread");
    }

    private void btnCloseActionPerformed(ActionEvent evt) {
        // The login window is shown before this frame is disposed, so a visible window remains
        // throughout.
        new LoginUI().setVisible(true);
        dispose();
    }

}
