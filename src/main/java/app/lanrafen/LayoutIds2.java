package app.lanrafen;

/**
 * Holds layout ids passed to LayoutInflater.inflate. Names with digits repeat their value, as in
 * layout2131558428 = 2131558428. The fields are mutable and not compile-time constants, so they
 * cannot be used as switch case labels.
 */
public abstract class LayoutIds2 {  public static int layout2131558428 = 2131558428;
  public static int layout2131558429 = 2131558429;
  public static int layout2131558430 = 2131558430;
  public static int layout2131558431 = 2131558431;
  public static int layout2131558433 = 2131558433;
  public static int layout2131558437 = 2131558437;
  public static int layout2131558439 = 2131558439;
  public static int layout2131558440 = 2131558440;
  public static int layout2131558443 = 2131558443;
  public static int layout2131558446 = 2131558446;
  public static int layout2131558447 = 2131558447;
  public static int layout2131558463 = 2131558463;
  public static int layout2131558464 = 2131558464;
  public static int layout2131558465 = 2131558465;
  public static int layout2131558471 = 2131558471;
  public static int layout2131558472 = 2131558472;
  public static int layout2131558473 = 2131558473;
  public static int layout2131558494 = 2131558494;
  public static int layout2131558563 = 2131558563;
  public static int layout2131558564 = 2131558564;
  public static int layout2131558565 = 2131558565;
  public static int layout2131558567 = 2131558567;
  public static int layout2131558568 = 2131558568;
  public static int layout2131558569 = 2131558569;
  public static int layout2131558570 = 2131558570;
  public static int layout2131558574 = 2131558574;
  public static int layout2131558576 = 2131558576;
  public static int layout2131558577 = 2131558577;
  public static int layout2131558578 = 2131558578;
  public static int layout2131558579 = 2131558579;
  public static int layout2131558580 = 2131558580;
  public static int layout2131558581 = 2131558581;
  public static int layout2131558582 = 2131558582;
  public static int layout2131558583 = 2131558583;
  public static int layout2131558584 = 2131558584;
  public static int layout2131558585 = 2131558585;
  public static int layout2131558586 = 2131558586;
  /**
   * The row layout inflated by UmrohEditListAdapter. It must contain every view id that ItemHolder
   * looks up.
   */
  public static int itemLayout = 2131558587;
  public static int layout2131558588 = 2131558588;
  public static int layout2131558589 = 2131558589;
  public static int layout2131558590 = 2131558590;
  public static int layout2131558591 = 2131558591;
  public static int layout2131558592 = 2131558592;
}
