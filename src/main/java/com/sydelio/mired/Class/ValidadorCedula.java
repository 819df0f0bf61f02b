package com.sydelio.mired.Class;

import android.util.Log;

/**
 * Checks a 10-digit cédula or a 13-digit RUC held in identificacion, choosing the check by length.
 */
public class ValidadorCedula {

    String identificacion;
    private static int [] coeficientes = {4,3,2,7,6,5,4,3,2};//coeficientes para el RUC de sociedades
    private static int constante = 11; //constante del modulo 11
    private static final int NUM_PROVINCIAS = 24;


    public ValidadorCedula(String identificacion){
        this.identificacion = identificacion;
    }

    public String getIdentificacion() {
        return identificacion;
    }

    public void setIdentificacion(String identificacion) {
        this.identificacion = identificacion;
    }

    /**
     * Any non-digit makes parseInt throw, and the catch turns that into false.
     */
    private boolean validarCedula(String cedula){
        boolean cedulaCorrecta = false;

        try {

            if (cedula.length() == 10)
            {
                int tercerDigito = Integer.parseInt(cedula.substring(2, 3));
                // Only a third digit from 0 to 5 is accepted for a cédula.
                if (tercerDigito < 6) {
                    // Coeficientes de validación cédula
                    // El decimo digito se lo considera dígito verificador
                    int[] coefValCedula = {2, 1, 2, 1, 2, 1, 2, 1, 2};
                    int verificador = Integer.parseInt(cedula.substring(9, 10));
                    int suma = 0;
                    int digito = 0;
                    for (int i = 0; i < (cedula.length() - 1); i++) {
                        // Even indexes are doubled and a two-digit product is reduced to its digit
                        // sum, so 8*2=16 gives 1+6=7.
                        digito = Integer.parseInt(cedula.substring(i, i + 1)) * coefValCedula[i];
                        suma += ((digito % 10) + (digito / 10));
                    }

                    // The check digit must be 10 minus the last digit of the sum, or 0 when the
                    // sum ends in 0. A sum of 23 needs 7 and a sum of 30 needs 0.
                    if ((suma % 10 == 0) && (suma % 10 == verificador)) {
                        cedulaCorrecta = true;
                    } else if ((10 - (suma % 10)) == verificador) {
                        cedulaCorrecta = true;
                    } else {
                        cedulaCorrecta = false;
                    }
                } else {
                    cedulaCorrecta = false;
                }
            } else {
                cedulaCorrecta = false;
            }
        } catch (Exception e) {
            cedulaCorrecta = false;
        }

        return cedulaCorrecta;
    }

    /**
     * Null, wrong lengths and non-digit characters return false before parsing.
     */
    private boolean ValidarRUC(String numero){
        boolean valido = false;
        if (numero != null){
            if (numero.length() == 13 && numero.matches("[0-9]+")){//tamaño correcto (10 cedula + 3 digitos de sucursal)
                int provincia = Integer.parseInt(numero.substring(0, 2));
                // The province code in the first two digits must be 01 to 24.
                if (provincia > 0 && provincia <= NUM_PROVINCIAS){

                    String tercero = numero.substring(2,3);//que clase de individuo es el ruc
                    if (tercero.equals("9")) {
                        //entonces validamos el el RUC de sociedades y sociedades extranjeras
                        Log.v("Validacion RUC", "Juridico");

                        int[] numeros = new int[10];//acumulador de digitos

                        for (int i = 0; i < 10; i++) {//convirtiendo de cadenas a enteros
                            numeros[i] = Integer.parseInt("" + numero.charAt(i));
                        }

                        int suma = 0;
                        // The loop stops at index 8, so numeros[9] keeps the raw check digit for
                        // the comparison below.
                        for (int i = 0; i < 9; i++) {//generando la suma

                            numeros[i] = numeros[i] * coeficientes[i];//acumulamos los digitos multiplicados por los coeficientes

                            suma = suma + numeros[i];

                        }
                        int residuo = suma % constante;//extraemos el residuo d la division

                        // A sum of 100 leaves 1 and gives 10, which maps to 0. A remainder of 0
                        // gives 11, which maps to 0 too.
                        residuo = constante - residuo;
                        if (residuo == 10 || residuo == 11) {
                            residuo = 0;
                        }//si el valor es 10 u 11 vale 0

                        if (residuo == numeros[9]) {//comparamos el d verificacion
                            valido = true;
                        } else {
                            valido = false;
                        }

                    } else if (numero.substring(2,3).equals("6")){
                        //Validando RUC Publico
                        Log.v("Validacion RUC" ,"Publico");
                        int longitud=numero.length();
                        int []numeros=new int[longitud];
                        int coeficiente[]={3,2,7,6,5,4,3,2};
                        // Parses all 13 characters, all digits by now.
                        for(int i=0;i<longitud;i++){//convirtiendo de cadenas a enteros
                            numeros[i] = Integer.parseInt(""+numero.charAt(i));
                        }
                        Integer suma =(numeros[0]*coeficiente[0])+(numeros[1]*coeficiente[1])+(numeros[2]*coeficiente[2])
                                +(numeros[3]*coeficiente[3])+(numeros[4]*coeficiente[4])+(numeros[5]*coeficiente[5])
                                +(numeros[6]*coeficiente[6])+(numeros[7]*coeficiente[7]);
                        // Here the ninth digit, at index 8, is the check digit. It must equal 11
                        // minus the sum mod 11, where 11 (a remainder of 0) stands for 0.
                        Integer verificador = numeros[8];
                        Integer residuo = suma % constante;
                        Integer diferencia = residuo == 0 ? 0 : constante-residuo;
                        if (diferencia.equals(verificador)){
                            valido = true;
                        } else {
                             valido = false;
                        }

                    }else {

                        //aqui validamos el RUC Natural
                        Log.v("Validacion RUC" ,"Natural");
                        int [] numeros = new int[10];
                        for(int i = 0; i < 10; i++){
                            numeros[i] = Integer.parseInt(""+numero.charAt(i));
                        }

                        int suma = 0;
                        // Indexes 0, 2, 4, 6 and 8 are doubled, subtracting 9 when the result is
                        // above 9 (7 gives 14, then 5). Indexes 1 to 7 are added unchanged.
                        for(int i = 0; i < 10; i+=2){//por las posiciones impares
                            numeros[i] = numeros[i] * 2 > 9? (numeros[i] *2)  - 9: numeros[i] * 2;
                            suma +=numeros[i];
                        }
                        for(int i = 1; i < 9; i+=2){//por las posiciones pares
                            suma += numeros[i];
                        }
                        // decena superior a la suma
                        String cadena = String.valueOf(suma + 10);
                        cadena = cadena.substring(0,1)+"0";
                        int decenaSuperior = Integer.parseInt(cadena);
                        suma = decenaSuperior-suma;
                        // An exact multiple of ten gives a difference of 10, which stands for
                        // check digit 0.
                        if (suma == 10){
                            suma = 0;}
                        if (suma == numeros[9]){
                            valido = true;
                        }else {
                            valido = false;
                        }
                    }

                }else {
                    valido = false;
                }
            }else{
                valido = false;
            }
        } else {
            valido = false;
        }

        return valido;
    }


    /**
     * Returns true when the number fails the check for its length and false when it passes.
     * Lengths other than 10 or 13 also return false, and a null identificacion throws at length().
     */
    public boolean ValidarIdentificacion(){
        boolean  respuesta = true;
        switch (identificacion.length()){
            case 10:
                respuesta = ! validarCedula(identificacion);
                break;
            case 13:
                respuesta = ! ValidarRUC(identificacion);
                break;
            default:
                //si es diferente de Cedula y de RUC
                respuesta = false;
        }
        return  respuesta;
    }
}
