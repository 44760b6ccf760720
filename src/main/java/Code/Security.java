package Code;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;

public class Security {
    /**
     * Appends one line to security.log in the working directory: the current date and time, a
     * space, then message. An I/O error is printed and not thrown.
     */
    public void saveLog(String message){
        try (PrintWriter out=new PrintWriter(new FileWriter("security.log", true))) {
            out.println(LocalDateTime.now()+" "+message);
        } catch (IOException e) {
            System.err.println("Could not write security.log: "+e.getMessage());
        }
    }
}
